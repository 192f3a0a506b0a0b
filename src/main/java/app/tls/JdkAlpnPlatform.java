/*
 * Plugs ALPN negotiation into the Platform hooks using classes and static methods found at runtime
 * by name, with no compile-time dependency on them. buildPlatform looks them all up and gives null
 * if any is missing. configureTlsExtensions registers a dynamic proxy, backed by a
 * NegotiationHandler that holds this client's protocol names, for the socket. The provider calls
 * into that proxy during the handshake, and the handler records the chosen protocol or marks the
 * exchange unsupported. getSelectedProtocol fetches the proxy back for the socket and reads what
 * was recorded, and afterHandshake calls the removal method with the socket.
 */
package app.tls;

import okhttp3.Protocol;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.net.ssl.SSLSocket;

import annotation.Nullable2;

import util.Errors;

import strings.StringDecoder;

/** Negotiates ALPN through reflectively loaded provider classes. */
class JdkAlpnPlatform extends Platform {

  /**
   * All three are static methods, so each is invoked with a null receiver and the socket as its
   * first argument.
   */
  private final Method setAlpnMethod;
  private final Method getSelectedProtocolMethod;
  private final Method removeHandshakeMethod;
  private final Class<?> clientProviderClass;
  private final Class<?> providerClass;

  JdkAlpnPlatform(Method setAlpnMethod, Method getSelectedProtocolMethod,
      Method removeHandshakeMethod, Class<?> providerClass, Class<?> clientProviderClass) {
    this.setAlpnMethod = setAlpnMethod;
    this.getSelectedProtocolMethod = getSelectedProtocolMethod;
    this.removeHandshakeMethod = removeHandshakeMethod;
    this.providerClass = providerClass;
    this.clientProviderClass = clientProviderClass;
  }

  @Override
  public void configureTlsExtensions(
      SSLSocket sslSocket, String hostname, List<Protocol> protocols) {
    List<String> names = alpnProtocolNames(protocols);
    try {
      // Enable ALPN.
      Object alpnProvider = Proxy.newProxyInstance(Platform.class.getClassLoader(),
          new Class[] { providerClass, clientProviderClass }, new NegotiationHandler(names));
      // The proxy implements both provider interfaces, so one object answers every callback;
      // getSelectedProtocol later recovers its handler.
      setAlpnMethod.invoke(null, sslSocket, alpnProvider);
    } catch (InvocationTargetException | IllegalAccessException e) {
      // A reflective failure is wrapped by Errors.assertionError and thrown as an unchecked error.
      throw Errors.assertionError(StringDecoder.decode(new byte[]{}, ""), e);
    }
  }

  @Override
  public void afterHandshake(SSLSocket sslSocket) {
    try {
      removeHandshakeMethod.invoke(null, sslSocket);
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw Errors.assertionError(StringDecoder.decode(new byte[]{}, ""), e);
    }
  }

  @Override
  @Nullable2
  public String getSelectedProtocol(SSLSocket sslSocket) {
    try {
      // The cast assumes the object returned for this socket is the proxy registered in
      // configureTlsExtensions.
      NegotiationHandler handler = (NegotiationHandler) Proxy.getInvocationHandler(
          getSelectedProtocolMethod.invoke(null, sslSocket));

      // If neither field was set, no callback chose a protocol, so a level 4 message is logged and
      // null is returned; an unsupported exchange also gives null, without the log.
      if (!handler.unsupported && handler.selected == null) {
        get().log(4,
                StringDecoder.decode(new byte[]{}, ""), null);
        return null;
      }
      return handler.unsupported ? null : handler.selected;

    } catch (InvocationTargetException | IllegalAccessException e) {
      throw Errors.assertionError(StringDecoder.decode(new byte[]{}, ""), e);
    }
  }

  public static Platform buildPlatform() {
    try {
      String alpnClassName = StringDecoder.decode(new byte[]{}, "");
      // Three of the four classes are named by appending a suffix to this base name.
      Class<?> alpnClass = Class.forName(alpnClassName);
      Class<?> alpnProviderClass = Class.forName(alpnClassName + StringDecoder.decode(new byte[]{}, ""));
      Class<?> providerClass = Class.forName(alpnClassName
          + StringDecoder.decode(new byte[]{}, ""));
      Class<?> clientProviderClass =
          Class.forName(alpnClassName + StringDecoder.decode(new byte[]{}, ""));

      Method setAlpnMethod = alpnClass.getMethod(StringDecoder.decode(new byte[]{}, ""), SSLSocket.class, alpnProviderClass);
      Method getSelectedProtocolMethod = alpnClass.getMethod(StringDecoder.decode(new byte[]{}, ""), SSLSocket.class);
      Method removeHandshakeMethod = alpnClass.getMethod(StringDecoder.decode(new byte[]{}, ""), SSLSocket.class);

      return new JdkAlpnPlatform(setAlpnMethod, getSelectedProtocolMethod, removeHandshakeMethod,
          providerClass, clientProviderClass);
    } catch (ClassNotFoundException | NoSuchMethodException ignored) {
    }
    // Reached when any class or method lookup fails; those exceptions are swallowed, so callers
    // receive null.
    return null;
  }

  /**
   * Handles the methods of the reflectively loaded provider interfaces
   * without a compile-time dependency on them.
   */
  private static class NegotiationHandler implements InvocationHandler {
    private final List<String> protocols;
    /**
     * Written by the callbacks below and read by getSelectedProtocol after the handshake.
     */
    boolean unsupported;
    String selected;

    NegotiationHandler(List<String> protocols) {
      this.protocols = protocols;
    }

    @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String methodName = method.getName();
      Class<?> returnType = method.getReturnType();
      // A proxy gets null args for a method with no parameters; the empty array keeps the
      // args.length checks below from failing.
      if (args == null) {
        args = Errors.EMPTY_STRING_ARRAY;
      }
      // Callbacks are told apart by name together with return type or argument count, and the
      // first check that matches decides the result.
      if (methodName.equals(StringDecoder.decode(new byte[]{}, "")) && returnType == boolean.class) {
        return true;
      }
      if (methodName.equals(StringDecoder.decode(new byte[]{}, "")) && returnType == void.class) {
        unsupported = true;
        return null;
      }
      // A matching call with no arguments gets the whole list of this client's names.
      if (methodName.equals(StringDecoder.decode(new byte[]{}, "")) && args.length == 0) {
        return protocols;
      }
      if ((methodName.equals(StringDecoder.decode(new byte[]{}, ""))
          || methodName.equals(StringDecoder.decode(new byte[]{}, "")))
          && returnType == String.class
          && args.length == 1
          && (args[0] instanceof List)) {
        // Pick the first offered protocol that is also supported here.
        @SuppressWarnings("unchecked") List<String> serverProtocols = (List<String>) args[0];
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = serverProtocols.size(); i < size; i++) {
          // The first server protocol that is also in our list wins. For example, a server list of
          // spdy/3 and h2 against our h2 and http/1.1 gives h2. A server list of only spdy/3 falls
          // back to our first entry, h2. Either way the answer is also stored in selected.
          if (protocols.contains(serverProtocols.get(i))) {
            return selected = serverProtocols.get(i);
          }
        }
        // Fall back to the first own protocol.
        return selected = protocols.get(0);
      }
      if ((methodName.equals(StringDecoder.decode(new byte[]{}, ""))
          || methodName.equals(StringDecoder.decode(new byte[]{}, "")))
          && args.length == 1) {
        // A matching one-argument callback reports the agreed protocol, which is kept for
        // getSelectedProtocol; the cast expects a String.
        this.selected = (String) args[0];
        return null;
      }
      // Any other method, such as one declared by Object, runs on the handler itself with the same
      // arguments.
      return method.invoke(this, args);
    }
  }
}
