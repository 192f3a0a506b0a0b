package apkmonitor;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ad.cpi.AdConfig2;
import app.util2.AppInfo;

/**
 * Click pings sent off the calling thread: a GET of the url that follows redirects to the end.
 */
public class ReportHelper {
    private static final ReportHelper instance = new ReportHelper();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ReportHelper getInstance() {
        return instance;
    }

    /** The callback hears the final url on a 2xx or 3xx answer, else the failure. */
    public void request(Context context, final String url, final String trackingId, final ReportCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(AdConfig2.getConnectTimeout());
                    connection.setReadTimeout(AdConfig2.getReadTimeout());
                    String userAgent = AppInfo.getUserAgent();
                    if (!TextUtils.isEmpty(userAgent)) {
                        connection.setRequestProperty("User-Agent", userAgent);
                    }
                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 400) {
                        callback.onSuccess(connection.getURL().toString());
                    } else {
                        callback.onFailure(String.valueOf(code));
                    }
                } catch (Exception e) {
                    callback.onFailure(String.valueOf(e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public interface ReportCallback {
        void onSuccess(String result);

        void onFailure(String error);
    }
}
