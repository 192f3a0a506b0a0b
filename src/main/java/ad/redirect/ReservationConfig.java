/*
 * Reads reservation options from a JSON object and holds static loadType and priority values.
 * decode turns two-character encoded blocks back into the text of the keys it looks up. decode
 * serializes all callers on CipherState.lock because the block position lives in the shared
 * CipherState.index.
 */
package ad.redirect;

import android.text.AndroidCharacter;

import org.json.JSONException;
import org.json.JSONObject;

import cipher.CipherState;

public class ReservationConfig {
    private static int loadType = 1;
    private static int priority = 0;
    private static char keyA = '\u457e';
    private static char keyB = '\u80ca';
    private static char keyC = '\u89d4';
    private static char keyD = '\ua6a6';

    // 按两字符一组解密
    private static String decode(String encoded, int length) {
        // The encoded strings were emptied from this copy: an empty input gives the empty string.
        if ("".equals(encoded)) return "";
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // Each pair of chars is decrypted in place over 16 rounds using the four static keys, and
        // only the first length chars of the result are kept. An odd-length input reads past the
        // array.
        synchronized (CipherState.lock) {
            char[] result = new char[chars.length];
            CipherState.index = 0;
            char[] block = new char[2];
            while (CipherState.index < chars.length) {
                block[0] = chars[CipherState.index];
                block[1] = chars[CipherState.index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    block[1] -= block[0] + sum ^ (block[0] << 4) + keyD ^ (block[0] >>> 5) + keyA;
                    block[0] -= block[1] + sum ^ (block[1] << 4) + keyC ^ (block[1] >>> 5) + keyB;
                    sum -= 40503;
                }
                result[CipherState.index] = block[0];
                result[CipherState.index + 1] = block[1];
                CipherState.index += 2;
            }
            decoded = new String(result, 0, length);
        }
        return decoded;
    }

    public ReservationConfig(JSONObject jsonObject) throws JSONException {
        jsonObject.optInt(decode("",
                61 - AndroidCharacter.getMirror('0')).intern(), 1);
        jsonObject.optLong("app_launch_time");
        jsonObject.optInt("auto_reservation", 0);
        jsonObject.optString("");
    }

    public void update(String value) {
        int counter = priority + 5;
        // Derives loadType from priority: with priority 0, counter is 5 and loadType becomes 5.
        loadType = counter % 128;
        int parity = counter % 2;
    }
}
