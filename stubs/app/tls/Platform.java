// Stand-in for OkHttp 3's internal Platform under the name the app.tls copies use: it is one, and hands on to it.
package app.tls;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

public class Platform extends okhttp3.internal.platform.Platform {
    /** OkHttp's, without the checked IOException that the copies' overrides don't declare. */
    @Override
    public void configureTlsExtensions(SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
        try {
            super.configureTlsExtensions(sslSocket, hostname, protocols);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** OkHttp's readFieldOrNull, which is package-private there. */
    static <T> T readFieldOrNull(Object instance, Class<T> fieldType, String fieldName) {
        try {
            Method method = okhttp3.internal.platform.Platform.class.getDeclaredMethod(
                    "readFieldOrNull", Object.class, Class.class, String.class);
            method.setAccessible(true);
            return fieldType.cast(method.invoke(null, instance, fieldType, fieldName));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
