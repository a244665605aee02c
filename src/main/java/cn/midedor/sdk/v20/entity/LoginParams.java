/*
 * Login parameters, assembled by a nested Builder that writes straight into a single instance and
 * returns that same instance from build(). The builder sets action, param, URL, HTTP method and
 * client type, while resultInfo and msg can only be set and read after building. The private
 * constructor makes the Builder the only way to create one, and it requires the Activity up front.
 */
package cn.midedor.sdk.v20.entity;

import android.app.Activity;

import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.NetworkClientType;

public class LoginParams extends BaseParams {
    private String action;
    private String param;

    private String resultInfo;
    private String msg;

    /**
     * The activity field is inherited from BaseParams and is reachable here because both classes
     * share a package.
     */
    private LoginParams(Activity activity) {
        this.activity = activity;
    }

    public String getAction() {
        return action;
    }

    public String getMsg() {
        return msg;
    }

    public String getParam() {
        return param;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public static class Builder {
        private LoginParams params;

        /**
         * Creates the single instance at once, so every builder call mutates it in place.
         */
        public Builder(Activity activity) {
            this.params = new LoginParams(activity);
        }

        public Builder action(String action) {
            params.action = action;
            return this;
        }

        public Builder apiUrl(String apiUrl) {
            params.apiUrl = apiUrl;
            return this;
        }

        /**
         * Returns the same object rather than a copy. Builder calls made after build() still
         * change the params already handed out, and calling build() twice yields the same
         * instance.
         */
        public LoginParams build() {
            return params;
        }

        public Builder httpClientType(NetworkClientType networkClientType) {
            params.networkClientType = networkClientType;
            return this;
        }

        public Builder httpType(HttpType httpType) {
            params.httpType = httpType;
            return this;
        }

        public Builder param(String param) {
            params.param = param;
            return this;
        }
    }
}
