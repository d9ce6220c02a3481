// Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry here serves: see the class comment.
package com.lzy.okgo.model;

/**
 * Stand-in for OkGo 3.x Response (com.lzy.net:okgo, not served by any registry): the converted
 * body, or the exception that stopped it.
 */
public final class Response<T> {

    private T mBody;
    private Throwable mException;
    private String mMessage;

    public Response(T body, Throwable exception, String message) {
        mBody = body;
        mException = exception;
        mMessage = message;
    }

    public T body() {
        return mBody;
    }

    public String message() {
        return mMessage;
    }

    public boolean isSuccessful() {
        return mException == null;
    }
}
