package com.brinevio.sousou.widget.pop.interfaces;

/**
 * Pop callbacks with empty bodies; override only what is needed.
 */
public class SimpleCallback {
    //选中第position项，id是该项的id
    public void id(int position, String id) {
    }

    //弹窗关闭
    public void onDismiss() {
    }
}
