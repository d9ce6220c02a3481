// Stand-in for OkGo 3.x (com.lzy.net:okgo), which no registry here serves: see the class comment.
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for OkGo 3.x BitmapCallback (com.lzy.net:okgo, not served by any registry): decodes the
 * body, scaled down by powers of two until it fits maxWidth x maxHeight.
 */
public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    private int mMaxWidth;
    private int mMaxHeight;

    public BitmapCallback(int maxWidth, int maxHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        byte[] bytes = response.body().bytes();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > mMaxWidth || options.outHeight / sampleSize > mMaxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
