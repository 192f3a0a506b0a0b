/*
 * Error with a fixed message, raised when the current activity lookup fails.
 */
package app.error;

public final class InitException extends Error {

  public static final int code = 0;

  public InitException() {
    super("AppLuckSDK init error : Get current activity error.");
  }
}
