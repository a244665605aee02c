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
  
  private static String request(HttpType paramHttpType, String paramString, Object paramObject)
  {
    if ((paramHttpType == HttpType.POST) && (paramObject == null)) {
      return null;
    }
    HttpURLConnection localHttpURLConnection = null;
    try
    {
      localHttpURLConnection = (HttpURLConnection)new URL(paramString).openConnection();
      localHttpURLConnection.setConnectTimeout(20000);
      localHttpURLConnection.setReadTimeout(10000);
      localHttpURLConnection.setDoInput(true);
      localHttpURLConnection.setDoOutput(true);
      localHttpURLConnection.setUseCaches(false);
      localHttpURLConnection.setInstanceFollowRedirects(true);
      localHttpURLConnection.setRequestProperty("Charset", "UTF-8");
      localHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      switch (paramHttpType)
      {
      case GET: 
        MLog.e(TAG, "httpSend GET 发送数据 params:" + paramString);
        localHttpURLConnection.setRequestMethod("GET");
        break;
      case POST: 
      {
        MLog.e(TAG, "httpSend POST 发送数据 url:" + paramString);
        MLog.e(TAG, "httpSend POST 发送数据 params:" + paramObject);
        localHttpURLConnection.setRequestMethod("POST");
        DataOutputStream localDataOutputStream = new DataOutputStream(localHttpURLConnection.getOutputStream());
        if ((paramObject instanceof String)) {
          localDataOutputStream.write(((String)paramObject).getBytes("utf-8"));
        } else {
          localDataOutputStream.write((byte[])paramObject);
        }
        localDataOutputStream.flush();
        localDataOutputStream.close();
        break;
      }
      default: 
        break;
      }
      localHttpURLConnection.connect();
      if (localHttpURLConnection.getResponseCode() == 200)
      {
        StringBuilder localStringBuilder = new StringBuilder();
        BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localHttpURLConnection.getInputStream(), "UTF-8"));
        String line;
        while ((line = localBufferedReader.readLine()) != null) {
          localStringBuilder.append(line).append("\n");
        }
        localBufferedReader.close();
        String result = localStringBuilder.toString();
        MLog.e(TAG, "httpSend 返回数据 results:" + result);
        return result;
      }
      return null;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return null;
    }
    finally
    {
      if (localHttpURLConnection != null) {
        localHttpURLConnection.disconnect();
      }
    }
  }
  
  // Builds a URL-encoded "key=value&..." string from the map.
  private static String buildQuery(Map<String, String> paramMap)
    throws UnsupportedEncodingException
  {
    StringBuilder localStringBuilder = new StringBuilder();
    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
      localStringBuilder.append("&").append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
    }
    if (localStringBuilder.length() > 0) {
      localStringBuilder.deleteCharAt(0);
    }
    return localStringBuilder.toString();
  }
  
  @Override
  public final String get(String paramString, Map<String, String> paramMap)
    throws Exception
  {
    return request(HttpType.GET, paramString + "&" + buildQuery(paramMap), null);
  }
  
  @Override
  public final String postBytes(String paramString, byte[] paramArrayOfByte)
    throws Exception
  {
    return request(HttpType.POST, paramString, paramArrayOfByte);
  }
  
  @Override
  public final String post(String paramString, Map<String, String> paramMap)
    throws Exception
  {
    return request(HttpType.POST, paramString, buildQuery(paramMap));
  }
}
