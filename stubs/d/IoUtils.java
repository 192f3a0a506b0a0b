// Stand-in for OkHttp's Call under the renamed name adsdk.EventUploader imports (d.IoUtils): runs an okhttp3 call.
package d;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

public class IoUtils {
    private final Call call;

    IoUtils(Call call) {
        this.call = call;
    }

    // execute()
    public p_2 bZ() throws IOException {
        return new p_2(call.execute());
    }

    // enqueue(callback)
    public void a(final f_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.onFailure(IoUtils.this, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(IoUtils.this, new p_2(response));
            }
        });
    }
}
