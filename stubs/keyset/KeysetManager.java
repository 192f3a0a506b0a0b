// Stand-in for Tink's AndroidKeysetManager under its renamed name (keyset.KeysetManager): hands on to Tink's Android keyset manager.
package keyset;

import android.content.Context;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import cipher.AeadCipher;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class KeysetManager {
    private final AndroidKeysetManager manager;

    private KeysetManager(AndroidKeysetManager manager) {
        this.manager = manager;
    }

    public Handle getKeysetHandle() throws GeneralSecurityException {
        return new Handle(manager.getKeysetHandle());
    }

    /** The keyset handle; an AeadCipher primitive is Tink's Aead under the renamed type. */
    public static final class Handle {
        private final KeysetHandle handle;

        Handle(KeysetHandle handle) {
            this.handle = handle;
        }

        public AeadCipher getPrimitive(Class<AeadCipher> type) throws GeneralSecurityException {
            return new AeadCipher(handle.getPrimitive(Aead.class));
        }
    }

    public static final class Builder {
        private final AndroidKeysetManager.Builder builder = new AndroidKeysetManager.Builder();

        public Builder withKeyTemplate(KeyTemplate template) {
            builder.withKeyTemplate(template);
            return this;
        }

        public Builder withSharedPref(Context context, String keysetName, String prefFileName) throws IOException {
            builder.withSharedPref(context, keysetName, prefFileName);
            return this;
        }

        public Builder withMasterKeyUri(String uri) {
            builder.withMasterKeyUri(uri);
            return this;
        }

        public KeysetManager build() throws GeneralSecurityException, IOException {
            return new KeysetManager(builder.build());
        }
    }
}
