// Replacement for the xUtils 2 HTTP client: real HTTP through java.net.HttpURLConnection on a
// background thread, callbacks on the main thread, GET replies cached in memory by URL.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private int timeout;
    /**
     * Starts at 0 until configCurrentHttpCacheExpiry is called, so by default no GET is served
     * from the cache; xUtils' HttpUtils starts with a 60-second default expiry.
     */
    private long cacheExpiry;
    // url -> {body, time it expires}
    private final Map<String, Object[]> cache = new HashMap<String, Object[]>();

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Returns nothing here, whereas the library's send returns an HttpHandler that can cancel the
     * request; no onStart or onLoading callback is made either.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
                         final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = method == HttpRequest.HttpMethod.GET ? get(url) : post(url, params);
                    handler.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        }
                    });
                } catch (IOException e) {
                    fail(handler, callBack, new HttpException(e));
                } catch (HttpException e) {
                    fail(handler, callBack, e);
                }
            }
        });
    }

    private void fail(Handler handler, final RequestCallBack<?> callBack, final HttpException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    private String get(String url) throws IOException, HttpException {
        synchronized (cache) {
            Object[] entry = cache.get(url);
            if (entry != null && (Long) entry[1] > System.currentTimeMillis()) {
                return (String) entry[0];
            }
        }
        String body = read(open(url, "GET"));
        synchronized (cache) {
            cache.put(url, new Object[]{body, System.currentTimeMillis() + cacheExpiry});
        }
        return body;
    }

    private String post(String url, RequestParams params) throws IOException, HttpException {
        HttpURLConnection conn = open(url, "POST");
        if (params == null) {
            params = new RequestParams();
        }
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", params.getContentType());
        OutputStream out = conn.getOutputStream();
        params.writeTo(out);
        out.close();
        return read(conn);
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        return conn;
    }

    private String read(HttpURLConnection conn) throws IOException, HttpException {
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
