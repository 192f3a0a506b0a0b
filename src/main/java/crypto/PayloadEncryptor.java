/*
 * Packs a string into a binary envelope for upload: the content is encrypted with a fresh random
 * AES key, and that key is wrapped with an RSA public key when possible. A static initializer
 * checks once whether AES gives the expected output and caches the answer in preferences; both
 * encrypting methods throw when that check failed. encryptPayload gzips first and returns raw
 * bytes, while encryptToBase64 skips gzip and Base64-encodes the same layout.
 */
package crypto;

import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import app.util2.AppStore;
import app.util2.PreferenceStore;
import app.util2.StringUtils;
import logging.Logger;

public class PayloadEncryptor {
    /**
     * Set only by initSupport during class loading; stays false if the self-check fails or throws.
     */
    private static boolean supportAes = false;

    /**
     * Expected ciphertext of the fixed probe under the fixed key seed, compared in initSupport.
     */
    private final static byte[] keyHash = new byte[]{-39, -44, 56, -56, 55, -48, 45, -2, 123, 112, 104, 55, -101, -108, -89, -43};

    static {
        initSupport();
    }
    /**
     * Leading byte of the envelope; codes 2 and 3 tell whether the embedded AES key is plain or
     * RSA-wrapped.
     */
    enum PayloadType {
        ZIP(1),
        ENCRYPT_CONTENTS(2),
        ENCRYPT_KEY_CONTENTS(3);

        private static SparseArray<PayloadType> byCode = new SparseArray<>();

        private int mValue;

        static {
            for (PayloadType type : values()) {
                byCode.put(type.mValue, type);
            }
        }

        private PayloadType(int server) {
            mValue = server;
        }

        public int getCode() {
            return mValue;
        }
    }


    public static byte[] encryptForServer(String contStr) throws Exception {
        return encryptPayload(contStr, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCv2mDDXJjzMX+AwRNaP9IicoT01urAb8BJN4LSuujQ33YMnMJ2ERdfN+ew9MD6Ip+hVNPkm+6EjVNGMhDv1QhVYcWD4ojetgQb/Y59Pjr7lbeafcGYDxHvfpafA9Rbn6itXdRWE8lFXfqRmO2fZ8PRFmG19TQTpbW0Px80ZczoywIDAQAB");
    }

    /**
     * Concatenates to the 16-character string 1234567890abcdef, a valid AES-128 key length for the
     * self-check.
     */
    private static String buildKeySeed() {
        int i1 = 1234567890;
        String str1 = "abcdef";
        return Integer.valueOf(i1) + str1;
    }

    public static byte[] encryptPayload(String contStr, String publicKey) throws Exception {
        ByteArrayOutputStream zipOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipOutputStream);
        gzip.write(contStr.getBytes("UTF-8"));
        gzip.close();
        byte[] zipData = zipOutputStream.toByteArray();

        if(!supportAes){
            throw new Exception("encrpyt failed");
        }
        // A new key for every call; AesCipher needs its UTF-8 bytes to be 16 long, otherwise it
        // returns null and this method throws.
        String secKey = StringUtils.generateRandomString(16);
        byte[] key = secKey.getBytes("UTF-8");
        byte[] encrpytData = AesCipher.encrypt(zipData, key);

        // CBC with PKCS5 padding always yields whole 16-byte blocks, e.g. 20 input bytes pad to
        // 32, so any other length is treated as failure.
        if (encrpytData == null || encrpytData.length % 16 != 0) {
            throw new Exception("encrpyt failed");
        }
        byte[] ret = null;
        PayloadType type = PayloadType.ENCRYPT_CONTENTS;
        // When RSA wrapping fails RsaCipher returns null, and the raw AES key is embedded instead
        // under type 2.
        byte[] secret = RsaCipher.encrypt(key, publicKey);
        byte[] pair = null;
        if (secret != null) {
            type = PayloadType.ENCRYPT_KEY_CONTENTS;
            pair = secret;
        } else {
            pair = key;
        }
        Logger.debug("Beyla.DecorP", "encrpyt type:" + type);
        // 格式: 类型 + 密钥长度 + 密钥 + 密文
        ByteArrayOutputStream contBuffer = new ByteArrayOutputStream();
        // write(int) keeps only the low byte, so the type takes exactly one byte; the length field
        // is whatever intToBytes produces, followed by the key and the ciphertext.
        contBuffer.write(type.getCode());
        contBuffer.write(StringUtils.intToBytes(pair.length));
        contBuffer.write(pair);
        contBuffer.write(encrpytData);
        ret = contBuffer.toByteArray();
        return ret;
    }


    public static String encryptToBase64(String jsonStringData, String publicKey) throws Exception {
        byte[] jsonData = jsonStringData.getBytes("UTF-8");
        if(!supportAes){
            throw new Exception("encrpyt failed");
        }
        String secKey = StringUtils.generateRandomString(16);
        byte[] key = secKey.getBytes("UTF-8");
        byte[] encrpytData = AesCipher.encrypt(jsonData, key);

        if (encrpytData == null || encrpytData.length % 16 != 0) {
            throw new Exception("encrpyt failed");
        }
        // Same codes as ENCRYPT_CONTENTS and ENCRYPT_KEY_CONTENTS, written as plain ints.
        int type = 2;
        byte[] secret = RsaCipher.encrypt(key, publicKey);
        byte[] pair = null;
        if (secret != null) {
            type = 3;
            pair = secret;
        } else {
            pair = key;
        }
        Logger.debug("Beyla.DecorP", "encrpyt type:" + type);
        // 格式: 类型 + 密钥长度 + 密钥 + 密文
        ByteArrayOutputStream contBuffer = new ByteArrayOutputStream();
        contBuffer.write(type);
        contBuffer.write(StringUtils.intToBytes(pair.length));
        contBuffer.write(pair);
        contBuffer.write(encrpytData);
        return Base64Encoder.encode(contBuffer.toByteArray());
    }

    // 检测 AES 是否可用, 结果缓存到偏好设置
    private static void initSupport() {
        // Uses whatever context AppStore holds at class-load time, so AppStore.init should run
        // before this class is first touched.
        PreferenceStore mPreferences = new PreferenceStore(AppStore.getAppContext());
        if (mPreferences.contains("support_aes")) {
            // A cached answer, true or false, skips the probe encryption on later runs.
            supportAes = mPreferences.getBoolean("support_aes");
            Logger.debug("Beyla.DecorP", "support aes:" + supportAes);
            return;
        }
        try {
            byte[] encryptData = AesCipher.encrypt("san_sdk".getBytes("UTF-8"), buildKeySeed().getBytes("UTF-8"));
            supportAes = Arrays.equals(encryptData, keyHash);
        } catch (Throwable e) {
            Logger.error("Beyla.DecorP", e.getMessage());
        }
        // Stored even when the probe threw, so a failed check is remembered as false.
        mPreferences.putBoolean("support_aes", supportAes);
    }

    public static String encryptWithDefaultKey(String jsonStringData) throws Exception {
        return encryptToBase64(jsonStringData, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCv2mDDXJjzMX+AwRNaP9IicoT01urAb8BJN4LSuujQ33YMnMJ2ERdfN+ew9MD6Ip+hVNPkm+6EjVNGMhDv1QhVYcWD4ojetgQb/Y59Pjr7lbeafcGYDxHvfpafA9Rbn6itXdRWE8lFXfqRmO2fZ8PRFmG19TQTpbW0Px80ZczoywIDAQAB");
    }
}
