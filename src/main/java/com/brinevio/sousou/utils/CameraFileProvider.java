package com.brinevio.sousou.utils;

import androidx.core.content.FileProvider;

/**
 * 摄像获取图片
 */
public class CameraFileProvider extends FileProvider {

}
