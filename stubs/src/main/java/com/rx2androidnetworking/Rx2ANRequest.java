// Stand-in for Fast Android Networking's RxJava 2 API (not served by any registry here): one request, sent over OkHttp when observed or when getAsOkHttpResponse is called.
package com.rx2androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Rx2ANRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient defaultClient;

    private final Request request;
    private final OkHttpClient client;

    private Rx2ANRequest(Builder<?> b) {
        String url = b.url;
        for (Map.Entry<String, String> e : b.pathParameters.entrySet()) {
            url = url.replace("{" + e.getKey() + "}", e.getValue());
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : b.queryParameters.entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder rb = new Request.Builder().url(urlBuilder.build());
        if (b.userAgent != null) {
            rb.header("User-Agent", b.userAgent);
        }
        if (b.tag != null) {
            rb.tag(b.tag);
        }
        if (b.jsonBody != null) {
            rb.post(RequestBody.create(JSON, b.jsonBody));
        } else if (b.post) {
            rb.post(RequestBody.create(null, new byte[0]));
        }
        request = rb.build();
        client = b.client != null ? b.client : defaultClient();
    }

    private static synchronized OkHttpClient defaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }

    private String executeForString() throws ANError {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A failed status gives an ANError holding only this message; Fast Android
                // Networking's error also carries the status code and body.
                throw new ANError("HTTP " + response.code());
            }
            return response.body().string();
        } catch (IOException e) {
            throw new ANError(e);
        }
    }

    public Observable<String> getStringObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return executeForString();
            }
        });
    }

    public Observable<JSONObject> getJSONObjectObservable() {
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                return new JSONObject(executeForString());
            }
        });
    }

    /** Sends the request in the background; the listener is called on the main thread. */
    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new ANError(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(response);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        final String url;
        final boolean post;
        final Map<String, String> pathParameters = new LinkedHashMap<>();
        final Map<String, String> queryParameters = new LinkedHashMap<>();
        OkHttpClient client;
        String userAgent;
        String jsonBody;
        Object tag;

        Builder(String url, boolean post) {
            this.url = url;
            this.post = post;
        }

        public T addPathParameter(String key, String value) {
            pathParameters.put(key, value);
            return (T) this;
        }

        public T addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return (T) this;
        }

        public T setTag(Object tag) {
            this.tag = tag;
            return (T) this;
        }

        public T setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return (T) this;
        }

        /**
         * The priority is ignored and the request simply runs, unlike Fast Android Networking,
         * which orders its executor queue by it.
         */
        public T setPriority(Priority priority) {
            return (T) this;
        }

        public T setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return (T) this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(this);
        }
    }

    public static class GetRequestBuilder extends Builder<GetRequestBuilder> {
        GetRequestBuilder(String url) {
            super(url, false);
        }
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        PostRequestBuilder(String url) {
            super(url, true);
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            jsonBody = jsonObject == null ? null : jsonObject.toString();
            return this;
        }
    }
}
