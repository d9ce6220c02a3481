// Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry here serves: see the class comment.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo 3.x PostRequest (com.lzy.net:okgo, not served by any registry): a form body,
 * or a multipart body once a file param is given.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private LinkedHashMap<String, File> mFileParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        mFileParams.put(key, file);
        return this;
    }

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body;
        if (mFileParams.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (Map.Entry<String, File> param : mFileParams.entrySet()) {
                File file = param.getValue();
                // Every file is sent as application/octet-stream, while the library guesses the
                // type from the file name.
                multipart.addFormDataPart(param.getKey(), file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream")));
            }
            body = multipart.build();
        }
        return new okhttp3.Request.Builder().url(mUrl).tag(mTag).post(body).build();
    }
}
