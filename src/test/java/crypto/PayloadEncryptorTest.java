package crypto;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util2.AppStore;

/** The request body: gzip, then AES with a random key, the key wrapped with RSA. */
@RunWith(RobolectricTestRunner.class)
public class PayloadEncryptorTest {
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        AppStore.init(RuntimeEnvironment.getApplication());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
    }

    private byte[] openBody(byte[] body, int expectedType) throws Exception {
        ByteBuffer in = ByteBuffer.wrap(body);
        assertEquals(expectedType, in.get());
        byte[] lengthBytes = new byte[4];
        in.get(lengthBytes);
        int keyLength = ByteBuffer.wrap(lengthBytes).getInt();
        if (keyLength > 1024 || keyLength < 0) {
            keyLength = Integer.reverseBytes(keyLength);
        }
        byte[] wrapped = new byte[keyLength];
        in.get(wrapped);
        byte[] data = new byte[in.remaining()];
        in.get(data);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] key = rsa.doFinal(wrapped);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return aes.doFinal(data);
    }

    private static String gunzip(byte[] data) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    @Test
    public void gzipAndAesLayersRoundTrip() throws Exception {
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String payload = "{\"placements\":[{\"pos_id\":7}],\"text\":\"\u00e9t\u00e9\"}";

        byte[] zipped = PayloadEncryptor.encryptPayload(payload, publicKey);
        assertEquals(payload, gunzip(openBody(zipped, 3)));

        byte[] plain = Base64.decode(PayloadEncryptor.encryptToBase64(payload, publicKey), Base64.NO_WRAP);
        assertEquals(payload, new String(openBody(plain, 3), StandardCharsets.UTF_8));
    }
}
