package com.brinevio.sousou.utils;

/**
 * 摄像获取图片
 */
public class CameraFileProvider {

}
