/*
 * Static success check for a JSON reply. It returns true only when the nested data object has ret
 * equal to "0" and type equal to "1". Missing data, missing keys or unparseable input all give
 * false. isSuccess works only on its own local variables.
 */
package cn.midedor.sdk.v20.response;

import org.json.JSONObject;

public final class ResultChecker {
    protected static String ret = "";
    protected static String message = "";
    protected static String data = "";

    public static boolean isSuccess(String paramString) {
        // Acts as the result flag: it starts at 0 and becomes 1 only when both conditions below
        // hold.
        int i = 0;
        String ret = "";
        String type = "";
        try {
            JSONObject jsonObject = new JSONObject(paramString);
            if (jsonObject.has("data")) {
                JSONObject localJSONObject = jsonObject.getJSONObject("data");
                if (localJSONObject.has("ret")) {
                    ret = localJSONObject.getString("ret");
                }
                if (localJSONObject.has("type")) {
                    type = localJSONObject.getString("type");
                }
                // Example: {"data":{"ret":"0","type":"1"}} passes, while
                // {"data":{"ret":"0","type":"2"}} or a reply without type leaves the flag at 0.
                if ("0".equals(ret) && "1".equals(type)) {
                    i = 1;
                }
            }
        } catch (Exception e) {
            // A parse failure only prints the exception; the flag stays 0, so the method returns
            // false instead of throwing.
            e.printStackTrace();
        }
        return i != 0;
    }
}
