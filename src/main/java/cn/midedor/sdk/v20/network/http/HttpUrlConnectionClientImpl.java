/*
 * Sends HTTP requests over HttpURLConnection and returns the response body as text. The public
 * get, post and postBytes methods all funnel into the static request method: get appends the
 * encoded map to the URL, post sends it as a form string, and postBytes sends raw bytes. request
 * returns the body only on HTTP 200. It returns null on any other status, on a POST with no body,
 * or on any exception, so callers see every failure as null.
 */
package cn.midedor.sdk.v20.network.http;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.network.NetworkClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpUrlConnectionClientImpl
  implements NetworkClient
{
  private static String TAG = "HttpUrlConnectionClientImpl";
  
  private static String request(HttpType httpType, String url, Object body)
  {
    // A POST needs a payload; without one the call returns null before any connection is opened.
    if ((httpType == HttpType.POST) && (body == null)) {
      return null;
    }
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection)new URL(url).openConnection();
      // Connecting may take up to 20 s and each read up to 10 s. When either limit expires, the
      // exception lands in the catch below and the call returns null.
      connection.setConnectTimeout(20000);
      connection.setReadTimeout(10000);
      connection.setDoInput(true);
      connection.setDoOutput(true);
      connection.setUseCaches(false);
      connection.setInstanceFollowRedirects(true);
      connection.setRequestProperty("Charset", "UTF-8");
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      switch (httpType)
      {
      case GET: 
        MLog.e(TAG, "httpSend GET 发送数据 params:" + url);
        connection.setRequestMethod("GET");
        break;
      case POST: 
      {
        MLog.e(TAG, "httpSend POST 发送数据 url:" + url);
        MLog.e(TAG, "httpSend POST 发送数据 params:" + body);
        connection.setRequestMethod("POST");
        DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
        // The body is encoded as UTF-8 when it is a String and is otherwise cast to byte[]. Any
        // other type throws and is caught below as null.
        if ((body instanceof String)) {
          outputStream.write(((String)body).getBytes("utf-8"));
        } else {
          outputStream.write((byte[])body);
        }
        outputStream.flush();
        outputStream.close();
        break;
      }
      default: 
        break;
      }
      connection.connect();
      // Only status 200 counts as success. Any other code, including other 2xx codes, returns null
      // without reading the body.
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
      {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
          // readLine strips line terminators, so a newline is added back after every line. For
          // example, a body of "a\r\nb" becomes "a\nb\n".
          builder.append(line).append("\n");
        }
        reader.close();
        String result = builder.toString();
        MLog.e(TAG, "httpSend 返回数据 results:" + result);
        return result;
      }
      return null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    finally
    {
      // This runs on every return path, including the early returns inside the try, so the
      // connection is always released.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }
  
  // Builds a URL-encoded "key=value&..." string from the map.
  private static String buildQuery(Map<String, String> params)
    throws UnsupportedEncodingException
  {
    // Each entry is prefixed with '&' and the first '&' is removed afterwards. For example, {a=1,
    // b=x y} gives "a=1&b=x+y". Only values are encoded, order follows the map's iteration, and an
    // empty map yields an empty string.
    StringBuilder builder = new StringBuilder();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      builder.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
    }
    if (builder.length() > 0) {
      builder.deleteCharAt(0);
    }
    return builder.toString();
  }
  
  @Override
  public final String get(String url, Map<String, String> params)
    throws Exception
  {
    // The query is joined to url with '&', not '?'. With an empty map the URL simply gains a
    // trailing '&'.
    return request(HttpType.GET, url + "&" + buildQuery(params), null);
  }
  
  @Override
  public final String postBytes(String url, byte[] bytes)
    throws Exception
  {
    return request(HttpType.POST, url, bytes);
  }
  
  @Override
  public final String post(String url, Map<String, String> params)
    throws Exception
  {
    // The encoded form string travels as a String body and is written as UTF-8 bytes.
    return request(HttpType.POST, url, buildQuery(params));
  }
}
