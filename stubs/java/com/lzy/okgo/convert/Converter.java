// Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry here serves: see the class comment.
package com.lzy.okgo.convert;

/**
 * Stand-in for OkGo 3.x Converter (com.lzy.net:okgo, not served by any registry): turns the raw
 * OkHttp response into the callback's type. Runs on the background thread.
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
