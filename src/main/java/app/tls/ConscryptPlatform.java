/*
 * A Platform variant backed by the Conscrypt library. It builds SSL contexts from a Conscrypt
 * provider and, for Conscrypt sockets, sets session tickets, hostname and ALPN and reads the
 * negotiated protocol. Anything else is left to Platform. Instances come only from create, which
 * returns null when the library is missing or unavailable.
 */
package app.tls;

import okhttp3.Protocol;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import my.h_2;

import org.conscrypt.Conscrypt;

import strings.StringDecoder;

public class ConscryptPlatform extends Platform {
  private ConscryptPlatform() {
  }

  private Provider getProvider() {
    return Conscrypt.newProvider();
  }

  @Override
  public X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
    // Factories from another provider use the Platform logic. For Conscrypt factories the trust
    // manager is read by reflection in two steps, and a null result from the first step yields
    // null.
    if (!Conscrypt.isConscrypt(sslSocketFactory)) {
      return super.trustManager(sslSocketFactory);
    }

    try {
      Object context = readFieldOrNull(sslSocketFactory, Object.class, StringDecoder.decode(new byte[]{}, ""));
      return context != null ? readFieldOrNull(context, X509TrustManager.class, StringDecoder.decode(new byte[]{}, "")) : null;
    } catch (Exception e) {
      throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, ""), e);
    }
  }

  @Override
  public void configureTlsExtensions(
      SSLSocket sslSocket, String hostname, List<Protocol> protocols) {

    if (Conscrypt.isConscrypt(sslSocket)) {
      // Session tickets and the hostname are set only when a hostname is given. ALPN protocols are
      // set on every Conscrypt socket.
      if (hostname != null) {
        Conscrypt.setUseSessionTickets(sslSocket, true);
        Conscrypt.setHostname(sslSocket, hostname);
      }

      List<String> alpnProtocolNames = alpnProtocolNames(protocols);
      Conscrypt.setApplicationProtocols(sslSocket, alpnProtocolNames.toArray(new String[0]));
    } else {
      super.configureTlsExtensions(sslSocket, hostname, protocols);
    }
  }

  @Override
  @h_2 public String getSelectedProtocol(SSLSocket socket) {
    if (Conscrypt.isConscrypt(socket)) {
      return Conscrypt.getApplicationProtocol(socket);
    }

    return super.getSelectedProtocol(socket);
  }

  @Override
  public SSLContext getSSLContext() {
    try {
      // A new provider is created on each call, through getProvider.
      return SSLContext.getInstance(StringDecoder.decode(new byte[]{}, ""), getProvider());
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""), e);
    }
  }

  /**
   * Returns null if the class lookup fails or Conscrypt reports itself unavailable, so callers
   * must handle null. Otherwise it makes engine-based sockets the Conscrypt default and then
   * returns the new instance.
   */
  public static Platform create() {
    try {
      Class.forName(StringDecoder.decode(new byte[]{}, ""));
      if (!Conscrypt.isAvailable()) {
        return null;
      }
      Conscrypt.setUseEngineSocketByDefault(true);
      return new ConscryptPlatform();
    } catch (ClassNotFoundException e) {
      return null;
    }
  }
}
