/*
 * Rejects GIFs in the Matisse picker that are narrower or shorter than the minimum, or larger in
 * bytes than the maximum, and returns the message to show. A null result lets the item be picked.
 */
package com.brinevio.sousou.utils;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.EnumSet;
import java.util.Set;

/**
 * 相册选择时过滤GIF：宽高小于最小值或大小超过上限的GIF不能选。
 */
public class GifSizeFilter extends Filter {
    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    /**
     * @param maxSize 字节数
     */
    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSize;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Items whose type is outside constraintTypes, which holds only GIF here, get null and
        // stay selectable.
        if (!needFiltering(context, item)) {
            return null;
        }
        // The limits are inclusive, so a GIF exactly minWidth wide or exactly maxSize bytes still
        // passes.
        if (item.width < mMinWidth || item.height < mMinHeight || item.size > mMaxSize) {
            return new IncapableCause("GIF图片宽高不能小于" + mMinWidth + "x" + mMinHeight
                    + "，大小不能超过" + mMaxSize / K / K + "M");
        }
        return null;
    }
}
