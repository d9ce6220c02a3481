// Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry here serves: see the class comment.
package com.lzy.okgo.callback;

/**
 * Stand-in for OkGo 3.x StringCallback (com.lzy.net:okgo, not served by any registry): the body
 * as a string.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
