/*
 * Encrypts and decrypts strings with an AEAD primitive whose keyset is stored in shared
 * preferences and tied to a keystore master key. Construction registers the AEAD types, makes sure
 * the master key exists through KeyStoreHelper, then builds the keyset and takes its primitive.
 * encrypt and decrypt convert between UTF-8 text and Base64 around that primitive.
 */
package app.crypto;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import cipher.AeadCipher;
import config.AeadRegistration;
import encoding.Base64Codec;
import keyset.KeysetManager;
import strings.StringDecryptor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

@RequiresApi(api = 23)
public class SecureCipher {
    private static SecureCipher instance;

    private static final String TAG_PREFIX = StringDecryptor.decrypt(new byte[]{}, "");
    private static final String TAG_SUFFIX = StringDecryptor.decrypt(new byte[]{}, "");
    private final String packageName;
    private final AeadCipher aead;

    /**
     * Synchronized so that concurrent first callers build only one instance; the Context passed on
     * later calls is ignored.
     */
    public static synchronized SecureCipher getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new SecureCipher(context);
        }
        return instance;
    }

    private SecureCipher(Context context) throws GeneralSecurityException, IOException {
        // Registration comes first so that the key template and the primitive lookup below can
        // resolve the AEAD types.
        AeadRegistration.register();
        packageName = context.getPackageName();

        // The keystore key must exist before the keyset builder refers to it through the master
        // key URI built from this alias.
        String masterKeyAlias = KeyStoreHelper.getOrCreateKeyAlias(KeyStoreHelper.keySpec);
        EncryptedPrefs.KeyScheme keyScheme = EncryptedPrefs.KeyScheme.DEFAULT;

        // Both names end with the package name, so each app package keeps its own keyset entry.
        String keysetPref = StringDecryptor.decrypt(new byte[]{}, "") + context.getPackageName();
        String keysetType = StringDecryptor.decrypt(new byte[]{}, "") + context.getPackageName();

        this.aead = new KeysetManager.Builder()
                .withKeyTemplate(EncryptedPrefs.ValueScheme.DEFAULT.getKeyTemplate())
                .withSharedPref(context, keysetPref, keysetType)
                .withMasterKeyUri(StringDecryptor.decrypt(new byte[]{}, "") + masterKeyAlias)
                .build()
                .getKeysetHandle()
                .getPrimitive(AeadCipher.class);
    }

    public String encrypt(String plainText, String associatedData) throws GeneralSecurityException {
        byte[] plainTextBytes = plainText.getBytes(StandardCharsets.UTF_8);

        // A null or empty associated data string is passed as null; decrypt must be given the same
        // associated data that was used here.
        byte[] cipherTextBytes = aead.encrypt(plainTextBytes, TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));
        return Base64Codec.encode(cipherTextBytes);
    }

    public String decrypt(String cipherText, String associatedData) throws GeneralSecurityException {
        // Reverses encrypt step by step: Base64 to bytes, AEAD decryption with the same handling
        // of associated data, then UTF-8 bytes back to text.
        byte[] cipherTextBytes = Base64Codec.decode(cipherText, 0);
        byte[] plainTextBytes = aead.decrypt(cipherTextBytes, TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8));
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(plainTextBytes)).toString();
    }
}
