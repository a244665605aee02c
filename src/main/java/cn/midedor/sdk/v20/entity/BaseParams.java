/*
 * Base holder shared by the pay and login params. It carries the owning activity, an API URL, an
 * HTTP method defaulting to POST and a network client type defaulting to HttpUrlConnection;
 * subclass builders in the same package write these fields directly.
 */
package cn.midedor.sdk.v20.entity;

import android.app.Activity;

import cn.midedor.sdk.v20.enums.HttpType;
import cn.midedor.sdk.v20.enums.NetworkClientType;

public class BaseParams {
    Activity activity;
    String apiUrl;
    HttpType httpType = HttpType.POST;
    NetworkClientType networkClientType = NetworkClientType.HttpUrlConnection;

    public Activity getActivity() {
        return activity;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public HttpType getHttpType() {
        return httpType;
    }

    public NetworkClientType getNetworkClientType() {
        return networkClientType;
    }
}
