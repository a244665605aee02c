/*
 * Parses a JSON reply and keeps ret, message and the raw text of its nested data object. Only keys
 * inside data are read. If the input is not JSON or data is not an object, the exception is
 * printed and the affected fields keep their empty-string defaults.
 */
package cn.midedor.sdk.v20.response;

import org.json.JSONObject;

/**
 * 解析接口返回的 data 字段
 */
public final class ApiResponse {
    protected String ret = "";
    protected String message = "";
    protected String data = "";

    public ApiResponse(String paramString) {
        try {
            JSONObject localJSONObject = new JSONObject(paramString);
            if (localJSONObject.has("data")) {
                JSONObject ret = localJSONObject.getJSONObject("data");
                // For a reply of {"data":{"ret":"0","message":"ok"}}, ret becomes "0" and message
                // becomes "ok"; a missing key leaves that field as "".
                if (ret.has("ret")) {
                    this.ret = ret.getString("ret");
                }
                if (ret.has("message")) {
                    this.message = ret.getString("message");
                }
                // Stores the whole data object as text, including ret and message, not just the
                // remaining keys.
                this.data = ret.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getData() {
        return data;
    }

    public final String getRet() {
        return ret;
    }
}
