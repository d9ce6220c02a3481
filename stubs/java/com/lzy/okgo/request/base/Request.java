// Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry here serves: see the class comment.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo 3.x Request (com.lzy.net:okgo, not served by any registry): collects the
 * params and runs the call on one shared OkHttpClient. Callbacks come back on the main thread:
 * onStart before the call, convertResponse on OkHttp's thread, then onSuccess or onError (any
 * non-2xx status, IOException or convert exception), then onFinish.
 */
public abstract class Request<T, R extends Request> {

    /**
     * This client uses OkHttp's default timeouts, while OkGo's own client uses 60 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected String mUrl;
    protected Object mTag;
    // A repeated key keeps the last value
    protected LinkedHashMap<String, String> mParams = new LinkedHashMap<>();

    public Request(String url) {
        mUrl = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        mTag = tag;
        return (R) this;
    }

    /** A null value is left out, as OkGo does. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** The OkHttp request with the params in the URL or the body. */
    protected abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        CLIENT.newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, callback, new Response<T>(null, e, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    // Here every non-2xx status becomes an error, while the library reports only
                    // 404 and 5xx as errors and converts the rest.
                    if (raw.isSuccessful()) {
                        response = new Response<>(callback.convertResponse(raw), null, raw.message());
                    } else {
                        String message = "HTTP " + raw.code();
                        response = new Response<>(null, new IOException(message), message);
                    }
                } catch (Throwable e) {
                    response = new Response<>(null, e, e.getMessage());
                } finally {
                    raw.close();
                }
                deliver(handler, callback, response);
            }
        });
    }

    private void deliver(Handler handler, final Callback<T> callback, final Response<T> response) {
        handler.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
