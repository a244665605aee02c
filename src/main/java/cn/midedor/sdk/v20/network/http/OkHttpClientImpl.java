/*
 * Implements the same client calls with OkHttp, building a new OkHttpClient for each call and
 * executing it synchronously on the calling thread. get appends encoded parameters to the URL and
 * post sends them as a form body. Both return the body text only on status 200; other statuses and
 * I/O failures, which are printed, yield null. postBytes always returns null.
 */
package cn.midedor.sdk.v20.network.http;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.network.NetworkClient;
import cn.midedor.sdk.v20.util.MapUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpClientImpl
  implements NetworkClient
{
  private static String TAG = "OkHttpClientImpl";
  
  @Override
  public final String get(String url, Map<String, String> params)
    throws Exception
  {
    OkHttpClient client = new OkHttpClient();
    Request request = new Request.Builder().url(url + "&" + MapUtil.encodeParams(params)).build();
    Response response = null;
    String result = null;
    try
    {
      response = client.newCall(request).execute();
      if (response.code() == 200) {
        result = response.body().string();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Closing the body releases the response whether or not the body was read, including on
      // non-200 statuses.
      if (response != null) {
        response.body().close();
      }
    }
    return result;
  }
  
  @Override
  public final String postBytes(String url, byte[] bytes)
    throws Exception
  {
    return null;
  }
  
  @Override
  public final String post(String url, Map<String, String> params)
  {
    String result = null;
    MLog.e(TAG, "httpSend POST 发送数据 url:" + url);
    OkHttpClient client = new OkHttpClient();
    FormBody.Builder builder = new FormBody.Builder();
    for (String key : params.keySet()) {
      builder.add(key, params.get(key));
    }
    Request request = new Request.Builder().post(builder.build()).url(url).build();
    try
    {
      Response response = client.newCall(request).execute();
      // The body is read and closed before the status is checked, so it is consumed even when a
      // non-200 result is discarded.
      String body = response.body().string();
      response.body().close();
      if (response.code() == 200) {
        result = body;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return result;
  }
}
