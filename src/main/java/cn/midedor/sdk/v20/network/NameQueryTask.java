/*
 * Posts a raw byte body on a background thread and looks up a name in the response. The URL passed
 * to execute goes through fetch, and onPostExecute then XOR-decodes the text and parses it as
 * JSON. Each run ends in exactly one callback: onSuccess with the name, or onFailure.
 */
package cn.midedor.sdk.v20.network;

import android.os.AsyncTask;

import cn.midedor.sdk.v20.enums.NetworkClientType;

import org.json.JSONException;
import org.json.JSONObject;

public final class NameQueryTask extends AsyncTask {
    public NameQueryTask(byte[] body, NameQueryCallBack callBack) {
        this.callBack = callBack;
        this.body = body;
    }

    private byte[] body;
    private NameQueryCallBack callBack;

    /**
     * Only url[0] is used. Any exception from creating the client or posting becomes an empty
     * string, which onPostExecute treats as failure.
     */
    private String fetch(String... url) {
        String value = "";
        try {
            NetworkClient client = NetworkClientFactory.createClient(NetworkClientType.HttpUrlConnection);
            value = client.postBytes(url[0], body);
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        // The first execute argument must be the URL String; any other type throws
        // ClassCastException here.
        return this.fetch((String) objects[0]);
    }

    @Override
    protected final void onPostExecute(Object o) {
        String value = (String) o;
        if (value != null && !value.equals("")) {
            // the response body is XOR-encoded with 10
            byte[] buf = value.getBytes();
            byte[] buf2 = new byte[buf.length];
            int counter = 0;
            for (byte b : buf) {
                buf2[counter++] = (byte) (b ^ 10);
            }
            String json = new String(buf2);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // onSuccess needs a "ret" field equal to the string "0" and a "data" string that
                // parses as an object containing "name". Every other path, including malformed
                // JSON, ends in onFailure.
                if (jsonObject.has("ret")) {
                    String ret = jsonObject.getString("ret");
                    if (ret.equals("0")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject2 = new JSONObject(data);
                        if (jsonObject2.has("name")) {
                            String name = jsonObject2.getString("name");
                            this.callBack.onSuccess(name);
                        } else {
                            this.callBack.onFailure();
                        }
                    } else {
                        this.callBack.onFailure();
                    }
                } else {
                    this.callBack.onFailure();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.callBack.onFailure();
            }
        } else {
            this.callBack.onFailure();
        }
    }

    @Override
    protected final void onPreExecute() {
    }

    /**
     * AsyncTask runs onPostExecute on the main thread, so these methods are called there.
     */
    public interface NameQueryCallBack {
        void onSuccess(String name);

        void onFailure();
    }
}
