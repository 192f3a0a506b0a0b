// Stand-in for OkHttp's Response under the renamed name adsdk.EventUploader imports (d.Response): wraps an okhttp3.Response.
package d;

import java.io.Closeable;

import okhttp3.ResponseBody;

public class Response implements Closeable {
    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public ResponseBody body() {
        return response.body();
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    @Override
    public void close() {
        response.close();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
