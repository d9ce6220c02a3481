/*
 * Wires the filter fragment's layout to its fields and click handler. The constructor looks up
 * each view by id, assigns five TextViews and the RelativeLayout to the fragment, and gives eleven
 * views a debouncing listener that forwards to onClick. unbind reverses this by clearing those
 * fragment fields and removing the listeners. The constructor needs a view that contains every id,
 * and unbind may run only once.
 */
package com.brinevio.sousou.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinevio.sousou.R;

public class OrderFilterFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which relies on that to detect a second call.
     */
    private OrderFilterFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners; six of them have no
     * matching field on the fragment.
     */
    private View hasPartsView;
    private View startTimeView;
    private View endTimeView;
    private View locationView;
    private View departmentView;
    private View thisYearView;
    private View thisMonthView;
    private View sevenDayView;
    private View todayView;
    private View resetButton;
    private View confirmButton;

    public OrderFilterFragment_ViewBinding(final OrderFilterFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method for the error raised when the id is
        // missing from source.
        view = Utils.findRequiredView(source, R.id.tv_has_parts, "field 'mTvHasParts' and method 'onClick'");
        target.mTvHasParts = Utils.castView(view, R.id.tv_has_parts, "field 'mTvHasParts'", TextView.class);
        hasPartsView = view;
        // Every listener passes the clicked view to the same onClick, which tells taps apart by
        // view id. The debouncing wrapper drops clicks that arrive before it has re-enabled itself
        // on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'onClick'");
        target.mTvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime' and method 'onClick'");
        target.mTvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_location, "field 'mTvLocation' and method 'onClick'");
        target.mTvLocation = Utils.castView(view, R.id.tv_location, "field 'mTvLocation'", TextView.class);
        locationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_department, "field 'mTvDepartment' and method 'onClick'");
        target.mTvDepartment = Utils.castView(view, R.id.tv_department, "field 'mTvDepartment'", TextView.class);
        departmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The root layout is only a field, used elsewhere as the anchor for both popups, and gets
        // no listener.
        target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mRlMain'", RelativeLayout.class);
        // The preset chips, reset and confirm have no fragment field; only their listeners are
        // set, and their views are kept here.
        view = Utils.findRequiredView(source, R.id.tv_this_year, "method 'onClick'");
        thisYearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_this_month, "method 'onClick'");
        thisMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_seven_day, "method 'onClick'");
        sevenDayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_today, "method 'onClick'");
        todayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
        resetButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        confirmButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderFilterFragment target = this.target;
        // A second call finds target already null and throws, so each binding is released exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that touches these view fields would meet null.
        target.mTvHasParts = null;
        target.mTvStartTime = null;
        target.mTvEndTime = null;
        target.mTvLocation = null;
        target.mTvDepartment = null;
        target.mRlMain = null;

        // Removing each listener drops its reference to the fragment before the kept view itself
        // is released.
        hasPartsView.setOnClickListener(null);
        hasPartsView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        locationView.setOnClickListener(null);
        locationView = null;
        departmentView.setOnClickListener(null);
        departmentView = null;
        thisYearView.setOnClickListener(null);
        thisYearView = null;
        thisMonthView.setOnClickListener(null);
        thisMonthView = null;
        sevenDayView.setOnClickListener(null);
        sevenDayView = null;
        todayView.setOnClickListener(null);
        todayView = null;
        resetButton.setOnClickListener(null);
        resetButton = null;
        confirmButton.setOnClickListener(null);
        confirmButton = null;
    }
}
