package app.net;

/*
 * Base implementation of HttpClient.
 */
public abstract class BaseHttpClient implements HttpClient {
  protected int code;

  public BaseHttpClient(int connectTimeout, int readTimeout) {
    this.code = readTimeout;
  }

  /**
   * Returns whatever the constructor or a subclass last stored in code.
   */
  @Override public int getCode() {
    return code;
  }
}
