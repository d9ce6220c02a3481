/*
 * Collects pop options through a chained Builder and applies them to an OrderFilterPop in
 * asCustom. The options are the anchor view, the callback if one was set, focusability and closing
 * on an outside touch. Nothing is shown here; the caller shows the returned pop.
 */
package com.brinevio.sousou.widget.pop;

import android.content.Context;
import android.view.View;

import com.brinevio.sousou.widget.pop.interfaces.SimpleCallback;
import com.brinevio.sousou.widget.pop.view.OrderFilterPop;

/**
 * Entry of the pops: new XPopup.Builder(context)...asCustom(pop) returns the pop ready to show.
 */
public class XPopup {

    public static class Builder {
        private Context mContext;
        private View mAtView;
        /**
         * By default the pop is not focusable and closes on an outside touch.
         */
        private boolean autoOpenSoftInput = false;
        private boolean dismissOnTouchOutside = true;
        private SimpleCallback mCallback;

        public Builder(Context context) {
            this.mContext = context;
        }

        //弹窗显示在这个控件下方
        public Builder atView(View view) {
            mAtView = view;
            return this;
        }

        //弹出软键盘需要弹窗获取焦点
        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        //列表弹窗没有二级选项，这里不用处理
        public Builder hasSubOptions(boolean hasSubOptions) {
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            mCallback = callback;
            return this;
        }

        /**
         * Options are copied onto the pop only in this call, so builder changes made afterwards do
         * not reach it.
         */
        public OrderFilterPop asCustom(OrderFilterPop pop) {
            pop.setAtView(mAtView);
            // With no callback set, the pop keeps its own empty SimpleCallback, so its handlers
            // are never null.
            if (mCallback != null) {
                pop.setCallback(mCallback);
            }
            pop.setFocusable(autoOpenSoftInput);
            pop.setOutsideTouchable(dismissOnTouchOutside);
            return pop;
        }
    }
}
