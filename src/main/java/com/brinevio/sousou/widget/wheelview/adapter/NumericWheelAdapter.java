/*
 * Maps a wheel position to a number from mMinValue to mMaxValue and renders it as text, through
 * the String.format pattern when one is given, with the label appended; it also holds a text size
 * in sp and a color value, and converts the size to pixels with the context's display metrics when
 * asked.
 */
package com.brinevio.sousou.widget.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;

/**
 * Numbers from min to max for a WheelView, for example 2000..2100 or 1..12 with "%02d". The label
 * is appended to every item, so "%02d" and "月" give "07月".
 */
public class NumericWheelAdapter {
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;

    private Context mContext;
    private int mMinValue;
    private int mMaxValue;
    private String mFormat;
    private String mLabel = "";
    private int mTextSize = 16;//sp
    private int mTextColor = DEFAULT_TEXT_COLOR;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.mContext = context;
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
        this.mFormat = format;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * 字体大小，单位sp
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * 字体颜色，是颜色值(如0xFF000000)，不是资源id
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getItemsCount() {
        // Both bounds are inclusive, so 1..12 gives 12 items; a max below min gives zero or a
        // negative count.
        return mMaxValue - mMinValue + 1;
    }

    public String getItemText(int index) {
        // No range check is made: index 0 gives mMinValue, and an index past the count still gives
        // a number above mMaxValue.
        int value = mMinValue + index;
        // Without a format the plain decimal is used; with "%02d" the value 7 becomes "07".
        String text = mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
        return text + mLabel;
    }

    //像素
    public float getTextSize() {
        // Scales by the display's scaled density, so 16 sp at a scaled density of 2.0 returns 32
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, mContext.getResources().getDisplayMetrics());
    }

    public int getTextColor() {
        return mTextColor;
    }
}
