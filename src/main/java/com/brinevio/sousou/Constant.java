/*
 * Holds shared constants: a finished-order status code and a cache path for compressed images.
 */
package com.brinevio.sousou;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * <p>
 * 功能描述：常量
 */

public class Constant {
    /**
     * 1：工单完成
     */
    public static final int ORDER_FINISH = 1;
    /**
     * Evaluated once at class load, so Utils must already hold the app.
     */
    public static final String BXT_IMAGE_COMPRESS = Utils.getApp().getExternalFilesDir("img") + File.separator + "JCamera" + File.separator + "cache";
}
