// Stand-in for the interceptor chain of OkHttp 3 before 3.14 (RealInterceptorChain with its codec and stream
// allocation), which ServerCallInterceptor casts its chain to. OkHttp 3.14.9 hands an Exchange instead, so nothing
// there is this chain.
package app.network.intercept;

import connection.StreamAllocation;
import okhttp3.EventListener;
import okhttp3.Interceptor;

public interface RealChain extends Interceptor.Chain {
    HttpCodec codec();

    StreamAllocation streamAllocation();

    EventListener eventListener();
}
