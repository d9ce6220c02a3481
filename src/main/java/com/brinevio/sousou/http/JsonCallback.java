package com.brinevio.sousou.http;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

/**
 * 把返回的json解析成实体类。The body is parsed on OkGo's background thread; an empty body gives
 * a null entity and a parse error goes to onError.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private Class<T> mClass;

    public JsonCallback(Class<T> clazz) {
        mClass = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Gson maps by field name, so entity fields must match the JSON keys exactly.
        return new Gson().fromJson(response.body().charStream(), mClass);
    }
}
