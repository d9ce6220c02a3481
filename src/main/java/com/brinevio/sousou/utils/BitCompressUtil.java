/*
 * Shrinks photos in two steps. getSmallBitmap decodes a file at a reduced scale chosen by
 * calculateInSampleSize, and compressBmpToFile writes a bitmap to a file as JPEG.
 */
package com.brinevio.sousou.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：先按尺寸采样，再存成 JPEG
 */
public class BitCompressUtil {

    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    //按 480x800 采样读取图片
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options);
        options.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 1920x3264 image passes at 2 (960x1632) and at 4 (480x816), but 3264/8 = 408
        // is below 800, so 4 is returned. An unreadable file leaves sizes that are not positive,
        // so the loop never runs and the result is 1.
        while (height / (inSampleSize * 2) >= REQ_HEIGHT && width / (inSampleSize * 2) >= REQ_WIDTH) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    //保存为 JPEG，质量 80
    public static void compressBmpToFile(Bitmap bmp, File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // Errors are only printed, and the caller gets no sign that the file was not written.
            e.printStackTrace();
        }
    }
}
