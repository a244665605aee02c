/*
 * Runs one HTTP request with a parameter map on a background thread and reports its outcome
 * through NetworkAsyncTaskCallBack. onPreExecute calls onStart. doInBackground picks the client
 * type and method, then sends the request. onPostExecute calls either onSuccess with the body or
 * onFailure. If BaseParams is given, its settings replace the GET/POST and client defaults held in
 * fields.
 */
package cn.midedor.sdk.v20.network;

import android.os.AsyncTask;
import android.util.Log;

import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.entity.BaseParams;
import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.NetworkClientType;

import java.util.Map;

public class NetworkAsyncTask extends AsyncTask {

    private static String tag = "NetworkAsyncTask";

    private BaseParams params;
    private Map<String, String> paramMap;

    //默认使用post请求
    private HttpType httpType = HttpType.POST;

    //默认使用HttpUrlConnection请求方式
    private NetworkClientType clientType = NetworkClientType.HttpUrlConnection;

    private NetworkAsyncTaskCallBack callBack;
    public NetworkAsyncTask(BaseParams params, Map<String, String> paramMap, NetworkAsyncTaskCallBack callBack) {
        this.params = params;
        this.paramMap = paramMap;
        this.callBack = callBack;
    }

    /**
     * Any exception leaves value null, and onPostExecute reports that as failure. That includes a
     * null client type or HTTP type from params, since switching on a null enum throws
     * NullPointerException inside the try.
     */
    private String doRequest(String... url) {
        MLog.d(tag, "doInBackground url:" + url);
        String value = null;
        try {
            // Both settings are read from params just before the client is created, so a null
            // params keeps POST over HttpUrlConnection.
            if (params != null) {
                clientType = params.getNetworkClientType();
                httpType = params.getHttpType();
            }
            NetworkClient client = NetworkClientFactory.createClient(clientType);
            String targetUrl = url[0];
            switch (httpType) {
                // The default branch comes first but is only reached by a value that is neither
                // GET nor POST, and it sends POST.
                default:
                    Log.d(tag, "doInBackground type:POST default");
                    value = client.post(targetUrl, paramMap);
                    break;
                case GET:
                    Log.d(tag, "doInBackground type:GET");
                    value = client.get(targetUrl, paramMap);
                    break;
                case POST:
                    Log.d(tag, "doInBackground type:POST");
                    value = client.post(targetUrl, paramMap);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MLog.d(tag, "doInBackground error:" + e.getMessage());
        }
        return value;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The first execute argument must be the URL String.
        return this.doRequest((String) objects[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        String value = (String) o;
        MLog.d(tag, "onPostExecute");
        // An empty body is treated like null, so a server that answers with nothing triggers
        // onFailure and not onSuccess.
        if (value != null && !value.equals("")) {
            this.callBack.onSuccess(value);
        } else {
            Log.d(tag, "onPostExecute value null");
            this.callBack.onFailure();
        }
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground starts, so onStart always comes before
        // onSuccess or onFailure.
        this.callBack.onStart();
    }


    public interface NetworkAsyncTaskCallBack {

        void onStart();

        void onSuccess(String value);

        void onFailure();

    }
}
