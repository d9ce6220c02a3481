/*
 * WheelView calls the start method once per scroll and the finish method after snapping.
 */
package com.brinevio.sousou.widget.wheelview;

/**
 * 滚轮开始滚动和停止滚动（已对齐到某一项）时回调。
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
