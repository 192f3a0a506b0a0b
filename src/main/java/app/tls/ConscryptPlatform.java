package app.tls;

import d.ag_2;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import my.h_2;

import org.conscrypt.Conscrypt;
import org.conscrypt.br_2;

import strings.StringDecoder;

public class ConscryptPlatform extends Platform {
  private ConscryptPlatform() {
  }

  private Provider getProvider() {
    return new br_2();
  }

  @Override
  public X509TrustManager trustManager(SSLSocketFactory sslSocketFactory) {
    if (!Conscrypt.c(sslSocketFactory)) {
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
      SSLSocket sslSocket, String hostname, List<ag_2> protocols) {

    if (Conscrypt.c(sslSocket)) {
      if (hostname != null) {
        Conscrypt.setUseSessionTickets(sslSocket, true);
        Conscrypt.a(sslSocket, hostname);
      }

      List<String> alpnProtocolNames = alpnProtocolNames(protocols);
      Conscrypt.a(sslSocket, alpnProtocolNames.toArray(new String[0]));
    } else {
      super.configureTlsExtensions(sslSocket, hostname, protocols);
    }
  }

  @Override
  @h_2 public String getSelectedProtocol(SSLSocket socket) {
    if (Conscrypt.c(socket)) {
      return Conscrypt.h(socket);
    }

    return super.getSelectedProtocol(socket);
  }

  @Override
  public SSLContext getSSLContext() {
    try {
      return SSLContext.getInstance(StringDecoder.decode(new byte[]{}, ""), getProvider());
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""), e);
    }
  }

  public static Platform create() {
    try {
      Class.forName(StringDecoder.decode(new byte[]{}, ""));
      if (!Conscrypt.isAvailable()) {
        return null;
      }
      Conscrypt.gh(true);
      return new ConscryptPlatform();
    } catch (ClassNotFoundException e) {
      return null;
    }
  }
}
