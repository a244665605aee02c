/*
 * Abstracts the HTTP transport. Each call returns the response body as text and may throw any
 * Exception, which the tasks catch.
 */
package cn.midedor.sdk.v20.network;

import java.util.Map;

public interface NetworkClient {

    //GET 请求数据
    String get(String url, Map<String, String> map) throws Exception;

    //POST 请求数据
    String post(String url, Map<String, String> map) throws Exception;

    //POST 字节数组发送数据
    String postBytes(String url, byte[] bytes) throws Exception;
}
