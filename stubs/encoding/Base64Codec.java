// Stand-in for Tink's subtle.Base64 under its renamed name (encoding.Base64Codec): hands on to Tink.
package encoding;

import com.google.crypto.tink.subtle.Base64;

public final class Base64Codec {
    public static String encode(byte[] input) {
        return Base64.encode(input);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
