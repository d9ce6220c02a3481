// Stand-in for the Matisse image picker (com.zhihu.android:matisse), which no registry here serves: see the class comment.
package com.zhihu.matisse.internal.entity;

/**
 * Stand-in for Matisse's IncapableCause (com.zhihu.android:matisse, not fetchable here): the
 * message shown when a Filter refuses an item.
 */
public class IncapableCause {

    public final String message;

    public IncapableCause(String message) {
        this.message = message;
    }
}
