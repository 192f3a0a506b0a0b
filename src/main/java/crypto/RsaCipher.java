/*
 * Encrypts a small byte array with an RSA public key given as Base64 text, returning null on null
 * input or on any failure.
 */
package crypto;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import logging.Logger;

public class RsaCipher {
    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(byte[] origData,
                                 String publicKeyStr) {
        if(origData == null || publicKeyStr == null){
            return null;
        }
        try {
            RSAPublicKey publicKey = parsePublicKey(publicKeyStr);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding limits input to the modulus length minus 11 bytes; larger input
            // throws, is logged and yields null.
            byte[] enBytes = cipher.doFinal(origData);
            return enBytes;
        } catch (Exception e) {
            Logger.warnWithCause("RSA", "can not support RSAEncrypt!", e);
        }
        return null;
    }


    /**
     * Expects the Base64 of an X.509 SubjectPublicKeyInfo encoding; bad Base64 or a non-RSA key
     * throws to the caller.
     */
    private static RSAPublicKey parsePublicKey(String publicKeyStr) throws Exception {
        byte[] publicKeyByte = Base64.decode(publicKeyStr, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
        return publicKey;
    }
}
