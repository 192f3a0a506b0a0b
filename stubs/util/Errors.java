// Stand-in for OkHttp 3's internal Util under the name JdkAlpnPlatform uses: hands on to it where it still has the
// member.
package util;

public final class Errors {
    public static final String[] EMPTY_STRING_ARRAY = okhttp3.internal.Util.EMPTY_STRING_ARRAY;

    private Errors() {
    }

    public static AssertionError assertionError(String message, Exception cause) {
        AssertionError error = new AssertionError(message);
        error.initCause(cause);
        return error;
    }
}
