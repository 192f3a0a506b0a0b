/*
 * Lazily builds a single OkHttpClient and returns that same instance on every call.
 */
package app.net;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import qi.AppConfig;

public class SharedHttpClient {

  private static okhttp3.OkHttpClient sharedClient;

  /**
   * The timeouts, in milliseconds, take effect only on the call that builds the client; later
   * arguments are ignored.
   */
  public static okhttp3.OkHttpClient getSharedClient(int mConnectTimeout, int mReadTimeout) {
    // Returns without locking once the client exists, and checks again inside the lock so only one
    // client is ever built.
    if (sharedClient != null) return sharedClient;
    synchronized (SharedHttpClient.class) {
      if (sharedClient == null) {
        // Writes reuse the read timeout, retries are off, only HTTP/1.1 is offered, and idle
        // connections are kept for ten minutes.
        sharedClient =
                new okhttp3.OkHttpClient.Builder()
                        .connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(mReadTimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(mReadTimeout, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(false)
                        .protocols(Arrays.asList(Protocol.HTTP_1_1))
                        .connectionPool(new ConnectionPool(AppConfig.getMaxIdleConnections(), 10, TimeUnit.MINUTES))
                        .build();
      }
    }
    return sharedClient;
  }
}
