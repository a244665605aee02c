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
  public final String get(String paramString, Map<String, String> paramMap)
    throws Exception
  {
    OkHttpClient localOkHttpClient = new OkHttpClient();
    Request localRequest = new Request.Builder().url(paramString + "&" + MapUtil.encodeParams(paramMap)).build();
    Response localResponse = null;
    String result = null;
    try
    {
      localResponse = localOkHttpClient.newCall(localRequest).execute();
      if (localResponse.code() == 200) {
        result = localResponse.body().string();
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    finally
    {
      if (localResponse != null) {
        localResponse.body().close();
      }
    }
    return result;
  }
  
  @Override
  public final String postBytes(String paramString, byte[] paramArrayOfByte)
    throws Exception
  {
    return null;
  }
  
  @Override
  public final String post(String paramString, Map<String, String> paramMap)
  {
    String str = null;
    MLog.e(TAG, "httpSend POST 发送数据 url:" + paramString);
    OkHttpClient localOkHttpClient = new OkHttpClient();
    FormBody.Builder localBuilder = new FormBody.Builder();
    for (String key : paramMap.keySet()) {
      localBuilder.add(key, paramMap.get(key));
    }
    Request localRequest = new Request.Builder().post(localBuilder.build()).url(paramString).build();
    try
    {
      Response localResponse = localOkHttpClient.newCall(localRequest).execute();
      String body = localResponse.body().string();
      localResponse.body().close();
      if (localResponse.code() == 200) {
        str = body;
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return str;
  }
}
