/*
 * Builds an order filter panel. The user picks a time range (a preset chip or two date pickers),
 * an area and place from a two-column popup, a department from a list popup, and a parts toggle.
 * Confirm posts all these choices as one OrderFilterBean on the default EventBus. Department and
 * location lists are fetched once when the view is set up and kept in fields that the popups read
 * later. Each choice is a string field that is empty when unset, and reset empties them all and
 * restores the default labels.
 */
package com.brinevio.sousou.main;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brinevio.sousou.Api;
import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseFragment;
import com.brinevio.sousou.create.entity.Department;
import com.brinevio.sousou.create.entity.Location;
import com.brinevio.sousou.detail.CommonPop;
import com.brinevio.sousou.detail.entity.FilterBean;
import com.brinevio.sousou.http.DialogCallback;
import com.brinevio.sousou.main.entity.OrderFilterBean;
import com.brinevio.sousou.utils.GetTimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderFilterFragment extends BaseFragment {

    @BindView(R.id.tv_has_parts)
    TextView mTvHasParts;

    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;

    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;

    @BindView(R.id.tv_location)
    TextView mTvLocation;

    @BindView(R.id.tv_department)
    TextView mTvDepartment;

    @BindView(R.id.rl_main)
    RelativeLayout mRlMain;

    /**
     * Range start as returned by GetTimeUtil for a preset or a picked date; empty means no start
     * was chosen.
     */
    private String timeStart = "";

    /**
     * Range end, set like timeStart; a picked end date goes through getEndTimeByDate, while every
     * preset uses getEndTime of the current moment.
     */
    private String timeEnd = "";

    /**
     * Preset chips in the order year, month, seven days, today, so index 0 to 3 here matches both
     * the getTime case and the setState index for that chip.
     */
    private List<TextView> mTextViews = new ArrayList<>();
    /**
     * Filled from the location response and handed to the left popup adapter; the clicked flags
     * set on these beans persist between popup openings because this list outlives each popup.
     */
    private List<Location.DataBean> mAreas = new ArrayList<>();
    /**
     * Places of the most recently tapped area, cleared and refilled on each area tap; empty until
     * an area is tapped.
     */
    private List<Location.DataBean.DidianListsBean> mPlaces = new ArrayList<>();
    /**
     * Id and name pairs built from the department response and shown by CommonPop.
     */
    private List<FilterBean> mDepartments = new ArrayList<>();
    /**
     * Replaced on every showPlacePop call; the cancel and confirm buttons dismiss whichever popup
     * this field holds at that moment.
     */
    protected PopupWindow mPop;

    private String departmentId = "";
    private String groupIds = "";
    private String placeId = "";
    private String areaId = "";
    private String placeName = "";
    private String areaName = "";
    /**
     * "1" while the parts chip is on and empty while it is off.
     */
    private String isParts = "";

    public static OrderFilterFragment newInstance() {
        // Attaches an empty argument bundle; no values are passed in.
        OrderFilterFragment newestFragment = new OrderFilterFragment();
        Bundle bundle = new Bundle();
        newestFragment.setArguments(bundle);
        return newestFragment;
    }

    @Override
    protected Object setLayoutId() {
        return R.layout.fragment_order_filter;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // The chips are collected into mTextViews in index order for setState; their taps reach
        // onClick through the binding, not through these lookups.
        TextView tv_this_year = view.findViewById(R.id.tv_this_year);
        TextView tv_this_month = view.findViewById(R.id.tv_this_month);
        TextView tv_seven_day = view.findViewById(R.id.tv_seven_day);
        TextView tv_today = view.findViewById(R.id.tv_today);
        mTextViews.add(tv_this_year);
        mTextViews.add(tv_this_month);
        mTextViews.add(tv_seven_day);
        mTextViews.add(tv_today);

        // Both requests start here and fill the lists only when their responses arrive, so a popup
        // opened earlier shows no items.
        initData();

    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
    }

    private void initData() {
        OkGo.<Department>get(Api.get().getDepartment())
                .tag(this)
                .execute(new DialogCallback<Department>(Department.class, getActivityContext()) {
                    @Override
                    public void onSuccess(Response<Department> response) {
                        Department department = response.body();
                        // Each department becomes a FilterBean of its id and bumen value; entries
                        // are appended, so another initData call would add them again.
                        for (Department.DataBean bean : department.getData()) {
                            mDepartments.add(new FilterBean(bean.getId(), bean.getBumen()));
                        }
                    }
                });

        OkGo.<Location>get(Api.get().getLocation())
                .tag(this)
                .execute(new DialogCallback<Location>(Location.class, getActivityContext()) {
                    @Override
                    public void onSuccess(Response<Location> response) {
                        Location location = response.body();
                        // An absent or empty body leaves mAreas empty, and the place popup then
                        // has nothing in its left list.
                        if (location == null || location.getData().size() == 0) {
                            return;
                        }
                        mAreas.addAll(location.getData());
                    }
                });
    }

    @OnClick({R.id.tv_has_parts, R.id.tv_start_time, R.id.tv_end_time,
            R.id.tv_location, R.id.tv_department, R.id.tv_this_year,
            R.id.tv_this_month, R.id.tv_seven_day, R.id.tv_today, R.id.btn_reset, R.id.btn_confirm})
    void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_has_parts) {
            // An empty value becomes "1" and the chip takes the selected style; "1" becomes empty
            // and the chip returns to the gray style.
            isParts = TextUtils.isEmpty(isParts) ? "1" : "";
            if (!TextUtils.isEmpty(isParts)) {
                mTvHasParts.setBackgroundResource(R.drawable.login_btn_bg);
                mTvHasParts.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.white));
            } else {
                mTvHasParts.setBackgroundResource(R.drawable.work_state_out_bg);
                mTvHasParts.setTextColor(ContextCompat.getColor(getActivityContext(), R.color.gray_text));
            }

        } else if (i == R.id.tv_start_time) {
            // Passing 1 sets the start date; any other value sets the end date.
            selectTime(1);

        } else if (i == R.id.tv_end_time) {
            selectTime(2);

        } else if (i == R.id.tv_location) {
            showPlacePop();
            // The window is dimmed after the popup is shown; the popup's dismiss listener undoes
            // this with makeWindowLight, whichever way the popup closes.
            makeWindowDark();

        } else if (i == R.id.tv_department) {

            // The result keeps the chosen id and writes the name to the label; the dismiss
            // callback restores the window dimmed by makeWindowDark below.
            CommonPop pop = new CommonPop(getActivityContext(), mDepartments, new CommonPop.ResultListener() {
                @Override
                public void res(String id, String name) {
                    departmentId = id;
                    mTvDepartment.setText(name);
                    LogUtils.i("departmentid", departmentId);
                }

                @Override
                public void dismiss() {
                    makeWindowLight();
                }
            });
            pop.show(mRlMain);
            makeWindowDark();

        } else if (i == R.id.tv_this_year) {
            // Each preset sets timeStart, timeEnd and both labels through getTime, then highlights
            // its own chip by the same index.
            getTime(0);
            setState(mTextViews, 0);

        } else if (i == R.id.tv_this_month) {
            getTime(1);
            setState(mTextViews, 1);

        } else if (i == R.id.tv_seven_day) {
            getTime(2);
            setState(mTextViews, 2);

        } else if (i == R.id.tv_today) {
            getTime(3);
            setState(mTextViews, 3);

        } else if (i == R.id.btn_reset) {
            reset();

        } else if (i == R.id.btn_confirm) {
            // Reads the fields as they stand now; any filter never set goes out as an empty
            // string.
            OrderFilterBean filterBean = new OrderFilterBean(timeStart, timeEnd, areaId, placeId, departmentId, groupIds,
                    isParts);
            // Casts the host to MainActivity, so this line works only inside that activity; the
            // current index is stored as the bean's from value.
            int currentIndex = ((MainActivity) getActivity()).getCurrentIndex();
            filterBean.setFrom(currentIndex);
            // Delivered to whatever is registered on the default bus for OrderFilterBean.
            EventBus.getDefault().post(filterBean);
        }
    }

    /**
     * Clears every value and puts the time labels, the preset chips and the parts chip back as the
     * drawer first shows them.
     */
    private void reset() {
        timeStart = "";
        timeEnd = "";
        placeId = "";
        placeName = "";
        areaName = "";
        areaId = "";
        departmentId = "";
        groupIds = "";
        isParts = "";
        mTvDepartment.setText("全部");
        mTvLocation.setText("全部");
        mTvStartTime.setText("开始时间");
        mTvEndTime.setText("结束时间");
        // Index 4 matches none of the four chips (0 to 3). The same value is passed after a date
        // is picked. The parts chip is passed alone as a one-item list.
        setState(mTextViews, 4);
        setState(Collections.singletonList(mTvHasParts), 4);
    }

    private void selectTime(final int p) {
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(getActivityContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months start at 0, hence the +1. For the third month, day 5, the
                // label shows Y.3.5 while GetTimeUtil receives Y-3-5.
                String date = year + "." + (monthOfYear + 1) + "." + dayOfMonth;
                String date1 = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                //传回服务器的时间日期
                try {
                    if (p == 1) {
                        mTvStartTime.setText(date);
                        timeStart = GetTimeUtil.ymd2Timestamp1(date1);
                    } else {
                        mTvEndTime.setText(date);
                        // The end is converted with a different GetTimeUtil call than the start.
                        timeEnd = GetTimeUtil.getEndTimeByDate(date1);
                    }
                    // Runs after either date is set, with the same index 4 that reset uses.
                    setState(mTextViews, 4);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, year, month, day);

        dialog.show();
    }


    /**
     * Cases 0 to 3 are year, month, seven days and today, matching the mTextViews order. Every
     * case ends the range with getEndTime of now, and any other value changes nothing.
     */
    private void getTime(int i) {
        long nowStamp = System.currentTimeMillis();

        switch (i) {
            case 3:
                String todayStart = GetTimeUtil.getStartTime(nowStamp);
                String todayDate = GetTimeUtil.getYMDTimeD(nowStamp);
                String todayEnd = GetTimeUtil.getEndTime(nowStamp);
                setValue(todayStart, todayEnd, todayDate);

                break;
            case 2:
                // six days back, so the range covers seven days including today
                String sevenDayStart = GetTimeUtil.getStartTime(nowStamp - 518400000L);
                // 518400000 ms is 6 × 86,400,000, so six whole days; the start label uses the same
                // shifted stamp as the start time.
                String sevenDayDate = GetTimeUtil.getYMDTimeD(nowStamp - 518400000L);
                String sevenDayEnd = GetTimeUtil.getEndTime(nowStamp);
                setValue(sevenDayStart, sevenDayEnd, sevenDayDate);

                break;

            case 1:

                // Keeps the getYMDTime1 text up to and including its last '/'. It then appends day
                // 1 with a zero time for the parser, and day 01 for the label, whose slashes
                // become dots.
                String currentMonth = GetTimeUtil.getYMDTime1(nowStamp);
                String monthBegin = currentMonth.substring(0, currentMonth.lastIndexOf("/") + 1) + "1 00/00/00";
                String monthStartDate = currentMonth.substring(0, currentMonth.lastIndexOf("/") + 1) + "01";
                String monthStartStr = monthStartDate.replace("/", ".");

                // If parsing fails, monthStart stays empty and setValue still runs, so the range
                // has no start while the label shows the first of the month.
                String monthStart = "";
                try {
                    monthStart = GetTimeUtil.ymdhms2Timestamp(monthBegin);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String monthEnd = GetTimeUtil.getEndTime(nowStamp);
                setValue(monthStart, monthEnd, monthStartStr);

                break;
            case 0:

                String currentYear = GetTimeUtil.getYMDTime1(nowStamp);
                // Same steps at year level, except the prefix stops at the first '/', and month 1,
                // day 1 is appended.
                String yearBegin = currentYear.substring(0, currentYear.indexOf("/") + 1) + "1/1 00/00/00";
                String yearStartDate = currentYear.substring(0, currentYear.indexOf("/") + 1) + "01/01";
                String yearStartStr = yearStartDate.replace("/", ".");

                String yearStart = "";
                try {
                    yearStart = GetTimeUtil.ymdhms2Timestamp(yearBegin);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String yearEnd = GetTimeUtil.getEndTime(nowStamp);
                setValue(yearStart, yearEnd, yearStartStr);

                break;

            default:
                break;
        }
    }

    /**
     * The end label is always today's date from the clock, whatever end holds; starStr only sets
     * the start label.
     */
    private void setValue(String start, String end, String starStr) {

        timeStart = start;
        timeEnd = end;
        mTvStartTime.setText(starStr);
        String str = GetTimeUtil.getYMDTimeD(System.currentTimeMillis());
        mTvEndTime.setText(str);
    }

    private void showPlacePop() {
        // Builds a new popup on each call with two lists: areas from mAreas on the left and the
        // tapped area's places from mPlaces on the right.
        View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.pop_select_place, null);

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        RecyclerView rvLeft = view.findViewById(R.id.rl_place_1);
        LinearLayoutManager managerL = new LinearLayoutManager(getActivityContext());
        managerL.setOrientation(LinearLayoutManager.VERTICAL);
        rvLeft.setLayoutManager(managerL);

        RecyclerView rvRight = view.findViewById(R.id.rl_place_2);
        LinearLayoutManager managerR = new LinearLayoutManager(getActivityContext());
        managerR.setOrientation(LinearLayoutManager.VERTICAL);
        rvRight.setLayoutManager(managerR);

        // Clicked items are drawn in the highlight text color on gray and the rest in black on
        // white; the right adapter does the same for places.
        final BaseQuickAdapter leftAdapter = new BaseQuickAdapter<Location.DataBean, BaseViewHolder>(R.layout.item_my_pop_list, mAreas) {

            @Override
            protected void convert(BaseViewHolder helper, Location.DataBean item) {
                helper.setText(R.id.tv_name, item.getQuyu());
                if (item.isClicked()) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getActivityContext(), R.color.text_color));
                    helper.setBackgroundRes(R.id.rl_item, R.color.gray);
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getActivityContext(), R.color.black));
                    helper.setBackgroundRes(R.id.rl_item, R.color.white);
                }
            }
        };

        final BaseQuickAdapter rightAdapter = new BaseQuickAdapter<Location.DataBean.DidianListsBean, BaseViewHolder>(R.layout.item_my_pop_list, mPlaces) {

            @Override
            protected void convert(BaseViewHolder helper, Location.DataBean.DidianListsBean item) {
                helper.setText(R.id.tv_name, item.getDidian_name());
                if (item.isClicked()) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getActivityContext(), R.color.text_color));
                    helper.setBackgroundRes(R.id.rl_item, R.color.gray);
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(getActivityContext(), R.color.black));
                    helper.setBackgroundRes(R.id.rl_item, R.color.white);
                }

            }
        };

        // Marks only the tapped area as clicked and swaps in its places. It also clears placeId
        // and placeName, so a confirm at this point gives an area with no place.
        leftAdapter.setOnItemClickListener((adapter, view1, position) -> {
            //将所选的地区下的地点存起来
            List<Location.DataBean> listL = leftAdapter.getData();
            for (int i = 0; i < listL.size(); i++) {
                listL.get(i).setClicked(position == i);
            }

            // mPlaces is the list handed to rightAdapter, so it is refilled here and then redrawn
            // by notifyDataSetChanged.
            mPlaces.clear();
            mPlaces.addAll(listL.get(position).getDidian_lists());
            //设置未选择地点的情况下areId
            placeId = "";
            placeName = "";
            areaId = listL.get(position).getId();
            rightAdapter.notifyDataSetChanged();
            leftAdapter.notifyDataSetChanged();
            areaName = listL.get(position).getQuyu();
        });
        rvLeft.setAdapter(leftAdapter);

        // Only the tapped place stays clicked; areaId keeps the value set by the left list.
        rightAdapter.setOnItemClickListener((adapter, view1, position) -> {
            List<Location.DataBean.DidianListsBean> listR = rightAdapter.getData();
            for (int i = 0; i < listR.size(); i++) {
                listR.get(i).setClicked(position == i);
            }
            placeId = listR.get(position).getDidian_id();
            rightAdapter.notifyDataSetChanged();
            placeName = listR.get(position).getDidian_name();
            LogUtils.i("placeId", placeId);
        });

        rvRight.setAdapter(rightAdapter);

        // With mScreenWidth of 1080, for example, the popup is 900 wide and 720 high; both sizes
        // derive from the width.
        mPop = new PopupWindow(view, mScreenWidth * 5 / 6, mScreenWidth * 2 / 3, true);
        mPop.setFocusable(true);
        // A transparent background drawable, together with outside touch, lets a tap outside the
        // popup close it.
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setOutsideTouchable(true);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        mPop.showAtLocation(mRlMain, Gravity.CENTER, 0, 0);


        // Cancel only closes the popup. areaId and placeId set by taps inside it stay set and
        // reach the next confirm, while the location label keeps its old text.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an area was tapped but no place, placeName is empty and the label ends in a
                // bare dash after the area name.
                mTvLocation.setText(areaName + "-" + placeName);
                mPop.dismiss();
            }
        });

    }
}
