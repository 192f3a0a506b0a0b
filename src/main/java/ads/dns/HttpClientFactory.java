/*
 * Builds and caches OkHttp clients per base URL, each derived from the shared client so that it
 * keeps the shared DNS resolver and event listener. getClient applies the timeouts and the retry
 * flag, chooses redirect behaviour from a JSON preference, and picks a connection pool: a fresh
 * one for hosts in allowedHosts, otherwise one shared per user agent. The static initializer must
 * fill the encoded table before decode runs, because decode reads those fields.
 */
package ads.dns;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import app.util2.AppStore;
import app.util2.Prefs;
import crypto2.DecodeState;

public class HttpClientFactory {
    private static int indexOffset;
    private static int lengthOffset;
    private static int charOffset;
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    /**
     * Keyed by base URL. Once an entry exists, later calls with the same URL get it back, whatever
     * timeouts, retry flag or user agent they pass.
     */
    private static final ConcurrentHashMap<String, OkHttpClient> clientCache = new ConcurrentHashMap<>();
    /**
     * Keyed by user agent, so clients for different base URLs with the same user agent share one
     * pool.
     */
    private static final ConcurrentHashMap<String, ConnectionPool> poolCache = new ConcurrentHashMap<>();
    private static final List<String> allowedHosts;

    static {
        // Runs first because decode reads the offsets and table that it assigns; while they are
        // unset the table is null and decode fails.
        setErrorMessage();
        allowedHosts = Arrays.asList("TrackHelper",
                decode(76884137, -1216840803, (short) -33, (byte) 22, -68).intern());
    }

    // Decodes a string stored in the encoded table
    private static String decode(int firstChar, int start, short shift, byte key, int length) {
        String result;
        // Locks on DecodeState.values because the loop keeps its running state in shared static
        // DecodeState fields, which two concurrent decodes would otherwise overwrite.
        synchronized (DecodeState.values) {
            StringBuilder builder = new StringBuilder();
            int count = length + lengthOffset;
            // A length argument that sums with lengthOffset to -1 means the real length is stored
            // in the table entry at start.
            boolean lengthFromTable = count == -1;
            if (lengthFromTable) {
                if (encodedBytes != null) {
                    count = (byte) (encodedBytes[indexOffset + start] + lengthOffset);
                } else {
                    count = (short) (encodedShorts[indexOffset + start] + lengthOffset);
                }
            }
            if (count > 0) {
                // Reading starts at the far end of the range and walks backwards; the extra 1
                // skips the length entry when one was read.
                DecodeState.index = start + count - 2 + indexOffset + (lengthFromTable ? 1 : 0);
                DecodeState.key = key;
                DecodeState.current = (char) (firstChar + charOffset);
                builder.append(DecodeState.current);
                DecodeState.previous = DecodeState.current;
                DecodeState.position = 1;
                while (DecodeState.position < count) {
                    if (encodedBytes != null) {
                        byte b = encodedBytes[DecodeState.index--];
                        // Each character is the previous one plus the table value shifted by shift
                        // and XORed with key, so every output character depends on the whole chain
                        // before it.
                        DecodeState.current = (char) (DecodeState.previous + ((byte) (b + shift) ^ DecodeState.key));
                    } else {
                        short value = encodedShorts[DecodeState.index--];
                        DecodeState.current = (char) (DecodeState.previous + ((short) (value + shift) ^ DecodeState.key));
                    }
                    builder.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;
                    DecodeState.position++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Synchronized so that two callers asking for the same new URL cannot both build a client and
     * each receive a different one.
     */
    public static synchronized OkHttpClient getClient(String baseURL, String userAgent, boolean enableRetry, int writeTimeout, int readTimeout) {
        if (HttpClientFactory.clientCache.get(baseURL) != null) {
            return HttpClientFactory.clientCache.get(baseURL);
        }
        OkHttpClient.Builder builder = SharedHttpClient.getInstance().client.newBuilder()
                .connectTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(enableRetry);
        // Clients for the literal "TrackHelper" key never follow redirects; any other URL follows
        // them unless the preference turns them off.
        if (!TextUtils.equals(baseURL, "TrackHelper")) {
            boolean enableFollowRedirect = shouldFollowRedirect(baseURL);
            builder.followRedirects(enableFollowRedirect);
            builder.followSslRedirects(enableFollowRedirect);
        } else {
            builder.followRedirects(false);
            builder.followSslRedirects(false);
        }
        if (isAllowedHost(baseURL)) {
            // Listed hosts get a fresh default pool on every build, so they never share
            // connections with other clients.
            ConnectionPool pool = new ConnectionPool();
            builder.connectionPool(pool);
        } else {
            ConnectionPool connectionPool = HttpClientFactory.poolCache.get(userAgent);
            if (connectionPool == null) {
                // Pool size comes from a preference that defaults to 5; idle connections are kept
                // for 5 minutes.
                int poolSize = Prefs.getInt(AppStore.getAppContext(), "ad_conn_pool_size", 5);
                connectionPool = new ConnectionPool(poolSize, 5L, TimeUnit.MINUTES);
                HttpClientFactory.poolCache.put(userAgent, connectionPool);
            }
            builder.connectionPool(connectionPool);
        }
        HttpClientFactory.clientCache.put(baseURL, builder.build());
        return HttpClientFactory.clientCache.get(baseURL);
    }

    private static boolean shouldFollowRedirect(String hostName) {
        // Expects a JSON object that maps host to boolean, e.g. {"h": false} turns redirects off
        // for "h". An empty preference, a missing key or unparseable JSON all yield true.
        String jsonStr = Prefs.getStringOrEmpty(AppStore.getAppContext(), "url_redirect");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject object = new JSONObject(jsonStr);
                return object.optBoolean(hostName, true);
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    private static boolean isAllowedHost(String host) {
        return allowedHosts.contains(host);
    }

    static void setErrorMessage() {
        lengthOffset = 67;
        charOffset = -76884028;
        indexOffset = 1216840803;
        encodedBytes = new byte[]{-53, 54, 5, 54, 9, 2, 63, 62, 52, 1, 4, 63, 2, 63};
    }
}
