// Stand-in for the hidden-string helper that the first commit calls and lacks: it decodes nothing and returns the empty string.
package crypto;

public final class StringDecryptor {
    private StringDecryptor() {
    }

    public static String decrypt(byte[] data, String key) {
        return "";
    }

    public static String getDecodedString(byte[] data, String key) {
        return "";
    }

    public static String d(byte[] data, String key) {
        return "";
    }
}
