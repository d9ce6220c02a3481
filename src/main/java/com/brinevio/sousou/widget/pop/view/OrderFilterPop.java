/*
 * Inflates pop_order_filter and fills its RecyclerView with one row per ItemFilter name. The
 * window is full width, as tall as its content and has a transparent background. The callback
 * starts as an empty SimpleCallback and can be replaced with setCallback. setAtView must be called
 * before show, because show anchors the pop to that view.
 */
package com.brinevio.sousou.widget.pop.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinevio.sousou.R;
import com.brinevio.sousou.widget.pop.ItemFilter;
import com.brinevio.sousou.widget.pop.interfaces.SimpleCallback;

import java.util.List;

/**
 * Drop-down list of filter items under the anchor view. A tap reports the row through
 * SimpleCallback.id(position, id) and closes the pop; every close calls onDismiss.
 */
public class OrderFilterPop extends PopupWindow {

    private View mAtView;
    /**
     * Defaults to a no-op, so a tap or close before setCallback does not reach null.
     */
    private SimpleCallback mCallback = new SimpleCallback();
    private BaseQuickAdapter<ItemFilter, BaseViewHolder> mAdapter;

    public OrderFilterPop(Context context, final List<ItemFilter> list) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_order_filter, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<ItemFilter, BaseViewHolder>(R.layout.item_my_pop_list, list) {
            @Override
            protected void convert(BaseViewHolder helper, ItemFilter item) {
                helper.setText(R.id.tv_name, item.getName());
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the list given to the constructor. The id is reported
                // before dismiss, so callers get id first and onDismiss second.
                mCallback.id(position, list.get(position).getId());
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is fully transparent, so only the inflated layout is visible. Older
        // Android versions also need a background before a PopupWindow closes on an outside touch.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every close, whether from a row tap, an outside touch or a direct
                // dismiss call.
                mCallback.onDismiss();
            }
        });
    }

    public void setAtView(View atView) {
        mAtView = atView;
    }

    public void setCallback(SimpleCallback callback) {
        mCallback = callback;
    }

    public boolean isShow() {
        return isShowing();
    }

    public void show() {
        // The list may have been filled after the pop was built, so it is redrawn first.
        mAdapter.notifyDataSetChanged();
        // The pop drops below mAtView, which XPopup.Builder.asCustom sets.
        showAsDropDown(mAtView);
    }
}
