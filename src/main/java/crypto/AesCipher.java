/*
 * Encrypts a byte array with AES in CBC mode with PKCS5 padding, returning null on null input or
 * on any failure.
 */
package crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import logging.Logger;

public class AesCipher {
    public static byte[] encrypt(byte[] cont, byte[] key) {
        if (cont == null || key == null) {
            return null;
        }
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key bytes also serve as the IV, which must be 16 bytes, so other key lengths are
            // logged and give null.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(key));
            byte[] cipherData = cipher.doFinal(cont);
            return cipherData;
        } catch (Exception e) {
            Logger.warn("AES", "encrypt error: " + e.toString());
        }
        return null;
    }
}
