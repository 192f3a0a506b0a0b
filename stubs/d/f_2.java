// Stand-in for OkHttp's Callback under the renamed name app.http.HttpUtil takes (d.f_2).
package d;

import java.io.IOException;

public interface f_2 {
    void onFailure(IoUtils call, IOException e);

    void onResponse(IoUtils call, Response response) throws IOException;
}
