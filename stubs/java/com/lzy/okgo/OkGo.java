// Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry here serves: see the class comment.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry serves: only the entry points the
 * app calls. OkHttp 4 does the HTTP (see Request).
 */
public class OkGo {

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
