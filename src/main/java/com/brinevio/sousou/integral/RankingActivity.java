/*
 * Shows the ranking list for a selected month, which the user can change with previous and next
 * buttons or with a year/month wheel popup. selectDate is the shared state: every path that
 * changes it also updates the month label and calls initData. initData requests the ranking for
 * that month's first to last day and replaces the adapter rows when the return code is "0". init
 * records the current month once from the system clock; the next button is disabled when the
 * selection reaches that month, and the popup rejects later months.
 */
package com.brinevio.sousou.integral;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.utils.GetTimeUtil;
import com.brinevio.sousou.widget.wheelview.WheelView;
import com.brinevio.sousou.widget.wheelview.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class RankingActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_last_month)
    TextView mTvLastMonth;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_next_month)
    TextView mTvNextMonth;
    @BindView(R.id.rv_ranking)
    RecyclerView mRvRanking;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    private RankingAdapter mRankingAdapter;

    private PopupWindow popupWindow; // 日期选择弹窗

    private WheelView wl_year;
    private WheelView wl_month;
    private String selectDate = "";
    private String currentTime;
    private int currentSelectYear;//当前所选择的时间
    private int currentSelectMonth;
    private int clickTime = 0;
    private int currentYear;  //当前所处的标准时间年
    private int currentMonth;        //当前所处的标准时间月
    /**
     * This backing list is handed to the adapter when it is created. Later loads give the adapter
     * a new list through setNewData instead of filling this one.
     */
    ArrayList<Ranking.DataBean> mList = new ArrayList<>();

    @Override
    protected Object setContentLayout() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_ranking);
        currentTime = GetTimeUtil.getYMTime(System.currentTimeMillis());
        currentYear = Integer.valueOf(currentTime.substring(0, 4));
        currentMonth = Integer.valueOf(currentTime.substring(5));
        //设置当前时间，便于点击下个月时与当前时间判断和月份切换
        selectDate = currentTime;
        mTvCurrentTime.setText(selectDate);
        initRecyclerView();
        initData();
    }

    /**
     * Builds the query range from selectDate. The text is split on "-", and whatever
     * GetTimeUtil.getDay returns for that year and month is used as the last day. The two day
     * strings are selectDate plus "-1" and selectDate plus "-" and maxDay; for a 30-day result
     * they end in -1 and -30. They pass through getStartTimeByDate and getEndTimeByDate and are
     * sent as datastart and dataover.
     */
    private void initData() {

        String[] date = selectDate.split("-");
        int maxDay = GetTimeUtil.getDay(Integer.parseInt(date[0]), Integer.parseInt(date[1]));
        String startDay = selectDate + "-" + 1;
        String endDay = selectDate + "-" + maxDay;
        String startTime = GetTimeUtil.getStartTimeByDate(startDay);
        String endTime = GetTimeUtil.getEndTimeByDate(endDay);
        OkGo.<Ranking>get(Api.get().getRanking())
                .tag(this)
                .params("datastart", startTime)
                .params("dataover", endTime)
                .execute(new DialogCallback<Ranking>(Ranking.class, RankingActivity.this) {
                    // This override does not call super, so the loading dialog is closed by
                    // DialogCallback.onFinish. Any return code other than "0" leaves the previous
                    // month's rows on screen.
                    @Override
                    public void onSuccess(Response<Ranking> response) {
                        Ranking ranking = response.body();
                        String state = ranking.getReturncode();
                        if (state.equals("0")) {
                            mRankingAdapter.setNewData(ranking.getData());
                            mRankingAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvRanking.setLayoutManager(layoutManager);
        mRankingAdapter = new RankingAdapter(R.layout.item_ranking, mList);
        mRvRanking.setAdapter(mRankingAdapter);
    }

    @OnClick({R.id.tv_last_month, R.id.tv_next_month, R.id.tv_current_time})
    void onClick(View view) {
        switch (view.getId()) {
            // Opening the popup calls makeWindowDark. The popup's dismiss listener calls
            // makeWindowLight, so each way of closing it (confirm, cancel or a tap outside) undoes
            // the change.
            case R.id.tv_current_time:
                showDatePop();
                makeWindowDark();
                break;
            // Stepping back has no lower limit and always leaves a later month to go to, so the
            // next button is re-enabled and recoloured.
            case R.id.tv_last_month:
                mTvNextMonth.setTextColor(ContextCompat.getColor(this, R.color.text_last_mouth));
                mTvNextMonth.setClickable(true);
                selectDate = GetTimeUtil.addMonths(selectDate, -1);
                mTvCurrentTime.setText(selectDate);
                initData();
                break;
            case R.id.tv_next_month:
                if (!TextUtils.isEmpty(selectDate)) {
                    int month = Integer.valueOf(selectDate.substring(5));
                    int year = Integer.valueOf(selectDate.substring(0, 4));
                    // Same rule as IntegralActivity, plus a reload on each step. With currentMonth
                    // 5, pressing next from month 4 disables the button, shows the out-of-range
                    // toast, and still moves to month 5 and reloads; at month 5, nothing happens.
                    // So the toast appears on the step that reaches the current month.
                    if (year == currentYear) {
                        if (month + 1 == currentMonth) {
                            mTvNextMonth.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                            mTvNextMonth.setClickable(false);
                            showToast("超出时间范围");
                        }
                        if ((month + 1) <= currentMonth) {
                            selectDate = GetTimeUtil.addMonths(selectDate, 1);
                            mTvCurrentTime.setText(selectDate);
                            initData();
                        }
                    } else if (year < currentYear) {
                        selectDate = GetTimeUtil.addMonths(selectDate, 1);
                        mTvCurrentTime.setText(selectDate);
                        initData();
                        // 跨年走到当前月时，同样置灰并禁用下个月
                        if (currentTime.equals(selectDate)) {
                            mTvNextMonth.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                            mTvNextMonth.setClickable(false);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示日历弹框
     */
    private void showDatePop() {
        // A new focusable PopupWindow, four fifths of the screen width, is built on each open.
        // wl_year and wl_month are reassigned to its wheels, so confirm always reads the wheels of
        // the popup on screen.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindowView = layoutInflater.inflate(R.layout.pop_date_select, null);
        TextView tv_confirm = popupWindowView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = popupWindowView.findViewById(R.id.tv_cancel);
        popupWindow = new PopupWindow(popupWindowView,
                mScreenWidth * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background together with setOutsideTouchable lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
        initWheelView(popupWindowView);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wheel indexes are offsets into the adapter ranges set in initWheelView: year
                // index 0 is 2010, and month index 3 gives 4. The month is zero-padded so that
                // date is compared with currentTime by equals and compareTo in fixed-width form,
                // where string order follows month order.
                currentSelectYear = wl_year.getCurrentItem() + 2010;
                currentSelectMonth = wl_month.getCurrentItem() + 1;
                String date = String.valueOf(currentSelectYear) + "-" + String.format("%02d", currentSelectMonth);
                // Only a date that passes the range check below is stored in selectDate. A
                // rejected future date leaves selectDate and the next button as they were.
                if (currentTime.equals(date)) {
                    mTvNextMonth.setTextColor(getResources().getColor(R.color.gray_text));
                    mTvNextMonth.setClickable(false);
                } else if (date.compareTo(currentTime) < 0) {
                    mTvNextMonth.setTextColor(getResources().getColor(R.color.blue_bg));
                    mTvNextMonth.setClickable(true);
                }
                // The range check works on the numbers. A later year, or a later month in the
                // current year, shows a toast and keeps the popup open. Any other date is stored,
                // shown and reloaded, and the popup is closed.
                if (currentSelectYear > currentYear) {
                    showToast("该日期超出范围");
                } else if (currentSelectYear == currentYear) {
                    if (currentSelectMonth > currentMonth) {
                        showToast("该日期超出范围");
                    } else {
                        selectDate = date;
                        mTvCurrentTime.setText(selectDate);
                        initData();
                        popupWindow.dismiss();
                    }
                } else {
                    selectDate = date;
                    mTvCurrentTime.setText(selectDate);
                    initData();
                    popupWindow.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(ll_main, Gravity.CENTER, 0, 0);
    }

    /**
     * The wheels open on the current year and month from Calendar, not on selectDate.
     * Calendar.MONTH counts from 0, hence the + 1, and the year item is the year minus 2010 to
     * match where the year adapter starts.
     */
    private void initWheelView(View view) {
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH) + 1;

        wl_year = view.findViewById(R.id.wl_year);
        wl_month = view.findViewById(R.id.wl_month);

        //Year
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 2010, 2100);
        numericWheelAdapter1.setLabel("年");
        wl_year.setViewAdapter(numericWheelAdapter1);
        numericWheelAdapter1.setTextColor(R.color.black);
        numericWheelAdapter1.setTextSize(20);
        wl_year.setCyclic(true);//是否可循环滑动
        wl_year.setVisibleItems(5);

        //Month
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        wl_month.setViewAdapter(numericWheelAdapter2);
        numericWheelAdapter2.setTextColor(R.color.black);
        numericWheelAdapter2.setTextSize(20);
        wl_month.setCyclic(true);
        wl_month.setVisibleItems(5);

        wl_year.setCurrentItem(curYear - 2010);
        wl_month.setCurrentItem(curMonth - 1);
    }

    @Override
    public void onLoadMoreRequested() {

    }
}
