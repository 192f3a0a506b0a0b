/*
 * Writes one HTTP exchange to the server and turns the reply into a Response. intercept takes the
 * codec, stream allocation and connection from the chain and writes the request headers. It then
 * either reads response headers early or streams the request body through a CountingSink, whose
 * byte total goes to the event listener. After finishRequest it reads the headers, handling one
 * interim 100, attaches a body, and may stop the allocation from taking new streams. Event
 * listener start and end calls follow the same order as the codec steps.
 */
package app.network.intercept;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.ForwardingSink;
import okio.Sink;
import okhttp3.internal.connection.RealConnection;
import connection.StreamAllocation;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import strings.StringDecoder;
import util.HttpUtils;

import java.io.IOException;
import java.net.ProtocolException;

public final class ServerCallInterceptor implements Interceptor {
    /**
     * When true, a 101 response gets HttpUtils.EMPTY_RESPONSE as its body instead of a body opened
     * from the codec.
     */
    private final boolean forWebSocket;

    public ServerCallInterceptor(boolean forWebSocket) {
        this.forWebSocket = forWebSocket;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        // The cast requires a RealChain; any other Chain throws ClassCastException before anything
        // is written.
        RealChain realChain = (RealChain) chain;
        HttpCodec codec = realChain.codec();
        StreamAllocation streamAllocation = realChain.streamAllocation();
        RealConnection connection = (RealConnection) realChain.connection();
        Request request = realChain.request();

        // Taken before the headers are written and reused for both the interim and the final
        // response, so sentRequestAtMillis covers the whole exchange.
        long sentRequestMillis = System.currentTimeMillis();

        realChain.eventListener().requestHeadersStart(realChain.call());
        codec.writeRequestHeaders(request);
        realChain.eventListener().requestHeadersEnd(realChain.call(), request);

        Response.Builder responseBuilder = null;
        // Runs only when the method allows a body and one is set; otherwise control goes straight
        // to finishRequest.
        if (HttpMethod.permitsRequestBody(request.method()) && request.body() != null) {
            // On a matching request header, flush the headers and read the response headers
            // before any body is sent.
            if(StringDecoder.decode(new byte[]{},"").equalsIgnoreCase(request.header(StringDecoder.decode(new byte[]{},"")))) {
                codec.flushRequest();
                realChain.eventListener().responseHeadersStart(realChain.call());
                // If this returns null, responseBuilder stays null and the body is written below;
                // a non-null builder skips the body entirely.
                responseBuilder = codec.readResponseHeaders(true);
            }

            // No early response: write the request body.
            if (responseBuilder == null) {
                realChain.eventListener().requestBodyStart(realChain.call());
                long contentLength = request.body().contentLength();
                CountingSink requestBodyOut =
                        new CountingSink(codec.createRequestBody(request, contentLength));
                BufferedSink bufferedRequestBody = Okio.buffer(requestBodyOut);

                request.body().writeTo(bufferedRequestBody);
                // Closing flushes the buffered bytes into the CountingSink, so successfulCount is
                // complete before requestBodyEnd reports it.
                bufferedRequestBody.close();
                realChain.eventListener()
                        .requestBodyEnd(realChain.call(), requestBodyOut.successfulCount);
            } else if (!connection.isMultiplexed()) {
                // The body was not sent; keep a non-multiplexed connection from taking new streams.
                streamAllocation.noNewStreams();
            }
        }

        // Reached on every path, including when no body was written.
        codec.finishRequest();

        if (responseBuilder == null) {
            realChain.eventListener().responseHeadersStart(realChain.call());
            responseBuilder = codec.readResponseHeaders(false);
        }

        Response response = responseBuilder
                .request(request)
                .handshake(streamAllocation.connection().handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build();

        int code = response.code();
        // The final headers are read with false and rebuilt with the same request, handshake and
        // sent time; code is refreshed so the checks below see the final status.
        if (code == 100) {
            // An interim 100 response: read the headers of the actual response
            response = codec.readResponseHeaders(false)
                    .request(request)
                    .handshake(streamAllocation.connection().handshake())
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build();

            code = response.code();
        }

        realChain.eventListener()
                .responseHeadersEnd(realChain.call(), response);

        // Only the pair of forWebSocket true and code 101 takes this branch; with forWebSocket
        // false, a 101 still gets a body opened from the codec.
        if (forWebSocket && code == 101) {
            // Connection is upgrading; give the response a stand-in body.
            response = response.newBuilder()
                    .body(HttpUtils.EMPTY_RESPONSE)
                    .build();
        } else {
            response = response.newBuilder()
                    .body(codec.openResponseBody(response))
                    .build();
        }

        // A match on either the request header or the response header stops the allocation from
        // taking new streams.
        if (StringDecoder.decode(new byte[]{},"").equalsIgnoreCase(response.request().header(StringDecoder.decode(new byte[]{},""))) ||
                StringDecoder.decode(new byte[]{},"").equalsIgnoreCase(response.header(StringDecoder.decode(new byte[]{},"")))) {
            streamAllocation.noNewStreams();
        }

        // A positive contentLength fails the call, while 0 or -1 passes; for example 204 with
        // length 12 throws, with code and length in the message.
        if ((code == 204 || code == 205) && response.body().contentLength() > 0) {
            throw new ProtocolException(
                    StringDecoder.decode(new byte[]{},"") + code + StringDecoder.decode(new byte[]{},"") + response.body().contentLength());
        }

        return response;
    }

    /**
     * Wraps a sink and totals the bytes handed to its delegate.
     */
    static final class CountingSink extends ForwardingSink {
        long successfulCount;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Added only after super.write returns, so a write that throws leaves the count at the
            // bytes already accepted.
            successfulCount += byteCount;
        }
    }
}
