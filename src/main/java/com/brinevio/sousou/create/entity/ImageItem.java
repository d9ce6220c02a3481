/*
 * Holds a picture or video in one of three shapes. A local item has uri and path, a local video
 * adds videoUri, and a server item has url and path. The getters rebuild Uri and URL from the
 * stored text on every call.
 */
package com.brinevio.sousou.create.entity;

import android.net.Uri;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 一张图片或一个视频。Uri 和 URL 都不能序列化，所以按文本保存，取的时候再转换，
 * 这样整个列表可以放进 Intent 传给预览页。
 */
public class ImageItem implements Serializable {

    private String uri;
    private String videoUri;
    private String url;
    private String path;
    private boolean isVideo;

    /**
     * 本地图片或占位图，path 是上传用的文件路径
     */
    public ImageItem(Uri uri, boolean isVideo, String path) {
        this.uri = uri.toString();
        this.isVideo = isVideo;
        this.path = path;
    }

    /**
     * 本地视频：uri 用来显示，path 是视频文件
     */
    public ImageItem(Uri uri, boolean isVideo, Uri videoUri, String path) {
        // Runs the image constructor first, so uri, isVideo and path are set before videoUri is
        // added.
        this(uri, isVideo, path);
        this.videoUri = videoUri.toString();
    }

    /**
     * 服务器上的图片或视频
     */
    public ImageItem(URL url, String path, boolean isVideo) {
        this.url = url.toString();
        this.path = path;
        this.isVideo = isVideo;
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    public URL getUrl() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            // Text that is not a valid URL gives null instead of throwing, so callers must accept
            // a null result.
            return null;
        }
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
