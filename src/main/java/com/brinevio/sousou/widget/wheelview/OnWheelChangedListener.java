/*
 * WheelView.setCurrentItem calls this only when the current index really changes.
 */
package com.brinevio.sousou.widget.wheelview;

/**
 * 滚轮当前项改变时回调，参数是改变前后的位置。
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
