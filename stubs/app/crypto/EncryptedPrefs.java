// Stand-in for androidx.security EncryptedSharedPreferences' key and value schemes under their renamed name (app.crypto.EncryptedPrefs): hands on to Tink's templates.
package app.crypto;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

public final class EncryptedPrefs {
    public enum KeyScheme {
        DEFAULT
    }

    public enum ValueScheme {
        DEFAULT;

        /** AES-256-GCM. */
        public KeyTemplate getKeyTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
