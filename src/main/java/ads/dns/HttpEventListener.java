package ads.dns;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * Reports each call's connection failures and response codes, per host, to DnsCacheManager, which
 * freezes the configured addresses of a host that keeps failing.
 */
public class HttpEventListener extends EventListener {
    private final Map<Call, DnsTrace.TraceStep> steps = new ConcurrentHashMap<>();

    @Override
    public void connectStart(Call call, InetSocketAddress address, Proxy proxy) {
        steps.put(call, DnsTrace.TraceStep.ConnectStart);
    }

    @Override
    public void secureConnectStart(Call call) {
        steps.put(call, DnsTrace.TraceStep.ConnectSStart);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException e) {
        DnsTrace.TraceStep step = steps.get(call);
        DnsCacheManager.trackHttpResult(host(call), step == null ? DnsTrace.TraceStep.ConnectStart : step, -1, e);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        int code = response.code();
        DnsCacheManager.trackHttpResult(host(call), code < 400 ? DnsTrace.TraceStep.Success : DnsTrace.TraceStep.ResponseEnd, code, null);
    }

    @Override
    public void callEnd(Call call) {
        steps.remove(call);
    }

    @Override
    public void callFailed(Call call, IOException e) {
        steps.remove(call);
    }

    private static String host(Call call) {
        return call.request().url().host();
    }
}
