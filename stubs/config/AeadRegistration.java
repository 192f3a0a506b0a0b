// Stand-in for Tink's AeadConfig under its renamed name (config.AeadRegistration): hands on to Tink.
package config;

import com.google.crypto.tink.aead.AeadConfig;

import java.security.GeneralSecurityException;

public final class AeadRegistration {
    public static void register() throws GeneralSecurityException {
        AeadConfig.register();
    }
}
