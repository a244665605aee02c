/*
 * Lazily created singleton around one OkHttpClient with 60-second connect, read and write
 * timeouts; every request is enqueued, so the methods return at once and callbacks run on OkHttp
 * worker threads.
 */
package cn.midedor.core.download;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientHolder {

    private static HttpClientHolder instance;

    private OkHttpClient client = new OkHttpClient
            .Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .build();


    private HttpClientHolder() {
    }

    public static HttpClientHolder getInstance() {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    instance = new HttpClientHolder();
                }
            }
        }
        return instance;
    }

    private void enqueueRequest(Request request, Callback callback) throws IOException {
        client.newCall(request).enqueue(callback);
    }

    public final void enqueueRange(String url, long rangeStart, long rangeEnd,
                                   final Callback callback) throws IOException {
        // Ranges are inclusive at both ends, so bytes=500-999 asks for 500 bytes; a server
        // honouring it replies 206.
        Request request = new Request.Builder()
                .header("RANGE", "bytes=" + rangeStart + "-" + rangeEnd)
                .url(url).build();
        enqueueRequest(request, callback);
    }

    /**
     * Plain GET with no range; DownloadTask.start uses it to read the status and content length.
     */
    public final void getAsync(String url, final Callback callback) throws IOException {
        Request request = new Request.Builder()
                .url(url).build();
        enqueueRequest(request, callback);
    }

    public final void fetchAsync(String url, Callback callback) throws IOException {
        Request request = new Request.Builder()
                .url(url).build();
        enqueueRequest(request, callback);
    }
}
