package app.net;

/*
 * Base implementation of HttpClient.
 */
public abstract class BaseHttpClient implements HttpClient {
  protected int code;
  protected final int connectTimeout;
  protected final int readTimeout;

  public BaseHttpClient(int connectTimeout, int readTimeout) {
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
  }

  /**
   * Returns the response code a subclass last stored in code.
   */
  @Override public int getCode() {
    return code;
  }
}
