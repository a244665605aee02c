/*
 * Builds a new NetworkClient for the requested transport on every call, without caching, so each
 * task gets its own instance.
 */
package cn.midedor.sdk.v20.network;

import cn.midedor.sdk.v20.enums.NetworkClientType;
import cn.midedor.sdk.v20.network.http.HttpUrlConnectionClientImpl;
import cn.midedor.sdk.v20.network.http.OkHttpClientImpl;

public final class NetworkClientFactory {

    public static NetworkClient createClient(NetworkClientType networkClientType) {

        NetworkClient client = null;
        switch (networkClientType) {
            // default shares the HttpUrlConnection branch, so only OkHttp selects the OkHttp
            // client; a null argument throws NullPointerException from the switch.
            default:
            case HttpUrlConnection:
                client = new HttpUrlConnectionClientImpl();
                break;
            case OkHttp:
                client = new OkHttpClientImpl();
                break;
        }
        return client;
    }
}
