/*
 * Builds Android Keystore key specifications, checks them, and makes sure a symmetric key exists
 * under a given alias. The static initializer builds the shared keySpec once, when the class
 * loads. getOrCreateKeyAlias first validates a spec against a fixed key size, purposes, block mode
 * and padding. It then queries the keystore provider, generates a key only when the alias is
 * missing, and returns the alias in both cases.
 */
package app.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import strings.StringDecryptor;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

/**
 * API 23 is the level at which KeyGenParameterSpec and keystore-backed symmetric key generation
 * become available.
 */
@RequiresApi(api = 23)
public final class KeyStoreHelper {
    /**
     * The static initializer at the end of the class sets this, so it is ready before any static
     * method runs; its alias comes from that initializer, not from keyAlias.
     */
    @NonNull
    public static final KeyGenParameterSpec keySpec;

    static final String EXTRA_CONFIG = StringDecryptor.decrypt(new byte[]{}, "");
    static String keyAlias = StringDecryptor.decrypt(new byte[]{}, "");

    private static String KEYSTORE_PROVIDER = StringDecryptor.decrypt(new byte[]{}, "");
    /**
     * validateSpec rejects any spec whose size differs from this value, so buildKeySpec and the
     * check must stay in step.
     */
    private static final int KEY_SIZE_BITS = 256;

    @NonNull
    private static KeyGenParameterSpec buildKeySpec(@NonNull String alias) {
        return new KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecryptor.decrypt(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecryptor.decrypt(new byte[]{}, ""))
                .setKeySize(KEY_SIZE_BITS)
                .build();
    }

    @NonNull
    private static KeyGenParameterSpec createDefaultKeySpec() {
        // Reads keyAlias at call time, so a change to that non-final field takes effect here.
        return buildKeySpec(keyAlias);
    }

    @NonNull
    public static String getOrCreateKeyAlias(@NonNull KeyGenParameterSpec keyGenParameterSpec)
            throws GeneralSecurityException, IOException {
        // Validation runs before any keystore access, so a mismatched spec fails with
        // IllegalArgumentException without touching the keystore.
        validateSpec(keyGenParameterSpec);

        // An existing key is reused as it is and is not checked against the spec, so a key made
        // with other parameters under the same alias stays in place.
        if (!keyExists(keyGenParameterSpec.getKeystoreAlias())) {
            generateKey(keyGenParameterSpec);
        }

        return keyGenParameterSpec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec spec) {
        // Each check throws on the first mismatch and puts the rejected value in the message; for
        // example, a 128-bit spec fails here with 128 in the text.
        if (spec.getKeySize() != KEY_SIZE_BITS) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, "") + spec.getKeySize() + StringDecryptor.decrypt(new byte[]{}, ""));
        }
        // Arrays.equals compares length and order, so a spec with two block modes fails even if
        // one of them matches.
        if (!Arrays.equals(spec.getBlockModes(), new String[]{StringDecryptor.decrypt(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        }
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, "") + spec.getPurposes());
        }
        if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{StringDecryptor.decrypt(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec keyGenParameterSpec) throws GeneralSecurityException {
        // The generator comes from the named keystore provider, so the key is created and stored
        // inside that keystore under the spec's alias; the key is not kept by this class.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecryptor.decrypt(new byte[]{}, ""), KEYSTORE_PROVIDER);
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(@NonNull String alias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        // The keystore must be loaded before it can be queried; passing null means no stream or
        // password is read.
        keyStore.load(null);
        return keyStore.containsAlias(alias);
    }

    static {
        // Runs once when the class is first used, which is why keySpec can be final.
        keySpec = buildKeySpec(StringDecryptor.decrypt(new byte[]{}, ""));
    }
}
