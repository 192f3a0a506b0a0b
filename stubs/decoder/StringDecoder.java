// Stand-in for the hidden-string helper that the first commit calls and lacks: it decodes nothing and returns the empty string.
package decoder;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return "";
    }
}
