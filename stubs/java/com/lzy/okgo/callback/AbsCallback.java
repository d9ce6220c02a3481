// Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry here serves: see the class comment.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo 3.x AbsCallback (com.lzy.net:okgo, not served by any registry): empty
 * onStart, onError and onFinish; subclasses give convertResponse and onSuccess.
 */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
    }

    @Override
    public void onFinish() {
    }
}
