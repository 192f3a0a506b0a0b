// Stand-in for Tink's Aead primitive under its renamed name (cipher.AeadCipher): hands on to com.google.crypto.tink.Aead.
package cipher;

import com.google.crypto.tink.Aead;

import java.security.GeneralSecurityException;

public final class AeadCipher {
    private final Aead aead;

    public AeadCipher(Aead aead) {
        this.aead = aead;
    }

    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        return aead.encrypt(plaintext, associatedData);
    }

    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        return aead.decrypt(ciphertext, associatedData);
    }
}
