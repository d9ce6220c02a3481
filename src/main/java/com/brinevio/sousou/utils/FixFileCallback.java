package com.brinevio.sousou.utils;

import com.lzy.okgo.callback.FileCallback;

/**
 * 下载文件到固定的目录和文件名。OrderDetailActivity looks for the same dir and name before it
 * downloads, so a file fetched once is played from the cache afterwards.
 */
public abstract class FixFileCallback extends FileCallback {

    /**
     * The cache check must use the same destDir and fileName, or the file is downloaded again.
     */
    public FixFileCallback(String destDir, String fileName) {
        super(destDir, fileName);
    }
}
