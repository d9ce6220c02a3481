// Stand-in for the Matisse image picker (com.zhihu.android:matisse), which no registry here serves: see the class comment.
package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's CaptureStrategy (com.zhihu.android:matisse, not fetchable here): where a
 * photo taken from the picker would go.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
