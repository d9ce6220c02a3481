// Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry here serves: see the class comment.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo 3.x Callback (com.lzy.net:okgo, not served by any registry). Order of calls:
 * onStart (before the request) -> convertResponse (background) -> onSuccess or onError -> onFinish,
 * all but convertResponse on the main thread.
 */
public interface Callback<T> extends Converter<T> {

    /**
     * This stub lacks the library's cache and progress callbacks.
     */
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
