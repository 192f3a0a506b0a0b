// Stand-in for OkHttp 3's StreamAllocation before 3.14, as ServerCallInterceptor calls it.
package connection;

import okhttp3.internal.connection.RealConnection;

public interface StreamAllocation {
    /** Keeps the connection from carrying new streams. */
    void noNewStreams();

    RealConnection connection();
}
