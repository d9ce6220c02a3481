// Stand-in for the Matisse image picker (com.zhihu.android:matisse), which no registry here serves: see the class comment.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

/**
 * Stand-in for Matisse's Item (com.zhihu.android:matisse, not fetchable here): one media entry as
 * a Filter sees it, with the MediaStore type, size and bounds.
 */
public class Item {

    public final Uri uri;
    public final String mimeType;
    // bytes
    public final long size;
    public final int width;
    public final int height;

    public Item(Uri uri, String mimeType, long size, int width, int height) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
    }
}
