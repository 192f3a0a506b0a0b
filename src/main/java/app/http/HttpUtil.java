/*
 * Sends requests through d_2 and either returns the body text or hands the result to a callback.
 * Each call makes a new d_2 and builds an m_2 from the URL with the m_2.a_2 builder. The
 * synchronous methods report failures, with the URL, through EventTracker.reportError and return
 * null instead of throwing.
 */
package app.http;

import d.af_2;
import d.ah_2;
import d.d_2;
import d.f_2;
import d.m_2;
import d.p_2;
import d.r_2;

import java.io.IOException;

import adsdk.AppContext;
import strings.StringDecoder;

public class HttpUtil {

  public static String get(String url) {
    String result = null;

    try {

      d_2 client = new d_2();
      m_2 request = new m_2.a_2()
          .Z(url)
          .cq();

      // try-with-resources closes the response even when reading its body throws; in that case
      // result stays null.
      try (p_2 response = client.a(request).bZ()) {
        result = response.cu().string();
      } catch (Exception e) {
        e.printStackTrace();
        EventTracker.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + e.getMessage());
      }

      return result;

    } catch (Exception e) {
      e.printStackTrace();

    }
    return result;
  }

  /**
   * Only the request is built here. The response and any failure go to callback, and exceptions
   * while building are only printed.
   */
  public static void getAsync(String url, f_2 callback) {

    try {


      d_2 client = new d_2();
      m_2 request = new m_2.a_2()
          .Z(url)
          .cq();

      client.a(request).a(callback);


    } catch (Exception e) {
      e.printStackTrace();

    }

  }


  /**
   * Sends data as the body, under the media type built by r_2.ad. A response that is not
   * successful is reported and then thrown as an IOException. The catch below reports it a second
   * time before null is returned.
   */
  public static String postForm(String url, String data) {
    try {

      d_2 client = new d_2();
      r_2 mediaType = r_2.ad(StringDecoder.decode(new byte[]{}, ""));
      af_2 body = af_2.b(mediaType, data);
      m_2 request = new m_2.a_2()
          .Z(url)
          .c(body)
          .cq();
      p_2 response = null;

      try {
        response = client.a(request).bZ();
        if (!response.isSuccessful()) {
          EventTracker.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url);
          throw new IOException(StringDecoder.decode(new byte[]{}, "") + response);
        }
        return response.cu().string();
      } catch (Exception e) {
        e.printStackTrace();
        EventTracker.reportError(AppContext.getContext(), StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, "") + e.getMessage());
      } finally {
        // Closed here because this method reads the body without try-with-resources.
        if (response != null) {
          response.close();
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }


  /**
   * Works like getAsync, but attaches an empty ah_2 body through c before the request is built.
   */
  public static void getAsyncNoCache(String url, f_2 callback) {
    try {

      StringDecoder.decode(new byte[]{}, "");
      d_2 client = new d_2();
      r_2.ad(StringDecoder.decode(new byte[]{}, ""));
      ah_2 formBody = new ah_2.a_2()
          .cQ();
      m_2 request = new m_2.a_2()
          .Z(url)
          .c(formBody)
          .cq();
      try {
        client.a(request).a(callback);
      } catch (Exception e) {
        e.printStackTrace();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
