/*
 * Binds up to five WheelView pickers found in a given layout (year, month, day, hour, minute) to
 * numeric adapters, starts them at the current time, and turns their selected indexes back into
 * formatted date strings. Year and month changes update curYear/curMonth and rebuild the day
 * adapter, so the day range follows them. The year, month and day wheels share one scroll listener
 * that reports year, month and day to an optional OnWheelViewScrollListener when scrolling stops.
 * Hour and minute text is kept in hourValue and minValue by change listeners and read by the
 * date-time getters.
 */
package com.brinevio.sousou.utils;

import android.content.Context;
import android.view.View;

import com.brinevio.sousou.R;
import com.brinevio.sousou.widget.wheelview.Constant;
import com.brinevio.sousou.widget.wheelview.OnWheelChangedListener;
import com.brinevio.sousou.widget.wheelview.OnWheelScrollListener;
import com.brinevio.sousou.widget.wheelview.WheelView;
import com.brinevio.sousou.widget.wheelview.adapter.NumericWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelViewUtil {
    private Context mContext;
    /**
     * Two-digit text taken from Constant.XIAOSHI and Constant.FENZHONG_START by the hour and
     * minute change listeners; it stays "00" until those listeners run and is what
     * getCurrentDateAndTime and getCurrentDateAndTime2 append.
     */
    private String hourValue="00";//时
    private String minValue="00";//分

    private WheelView wl_year;//年
    private WheelView wl_month;//月
    private WheelView wl_day;//日
    private WheelView wl_hour;//时
    private WheelView wl_min;//分

    //年/月
    private int curYear;
    /**
     * Selected year and month, kept in step by the year and month change listeners so
     * initDayAdapter can size the day wheel; curMonth is 1-based while wheel indexes are 0-based.
     */
    private int curMonth;

    private int hours;
    private int minute;

    /**
     * Only "1" changes behaviour: it allows the smaller text sizes and shows the hour and minute
     * wheels aligned to the system clock; any other value skips both.
     */
    private String dateType="";
    private int textSize=16;
    private OnWheelViewScrollListener mOnWheelViewScrollListener;

    public WheelViewUtil(Context mContext,View view) {
        this.mContext = mContext;
        initWheelView(view,mContext);
    }

    /**
     * dateType must be set before setTextSize, which checks it, and textSize must be set before
     * initWheelView, which passes it to every adapter.
     */
    public WheelViewUtil(Context mContext,View view,String strType,int mWidth) {
        this.mContext = mContext;
        this.dateType=strType;
        setTextSize(mWidth);
        initWheelView(view,mContext);
    }

    public void setOnWheelViewScrollListener(OnWheelViewScrollListener onWheelViewScrollListener){
        mOnWheelViewScrollListener=onWheelViewScrollListener;
    }

    /**
     * A width of 0 or any type other than "1" keeps the default 16; with type "1", a width of 480
     * gives 14, 600 gives 16, and 750 or more also leaves 16.
     */
    private void setTextSize(int mWidth) {
        if(mWidth!=0){
            if (mWidth <= 500&&dateType.equals("1")) {
                textSize=14;
            } else if (mWidth<750&&dateType.equals("1")){
                textSize=16;
            }
        }

    }

    private void initWheelView(View view,Context mContext){

        /*************************************    新的时间选择器   ***************************************/

        // 获取现在时间，并设置为当前时间
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);// 获取年份
        curMonth = c.get(Calendar.MONTH) + 1;// 获取月份
        int curDate = c.get(Calendar.DATE);// 获取日期
        hours = c.get(Calendar.HOUR_OF_DAY);// 获取小时(默认时)
        minute = c.get(Calendar.MINUTE);// 获取分钟

        wl_year = (WheelView) view.findViewById(R.id.wl_year);
        wl_month = (WheelView) view.findViewById(R.id.wl_month);
        wl_day = (WheelView) view.findViewById(R.id.wl_day);
        wl_hour = (WheelView) view.findViewById(R.id.wl_hour);
        wl_min = (WheelView) view.findViewById(R.id.wl_min);


        /** 年 **/
        NumericWheelAdapter numericWheelAdapterStart1 = new NumericWheelAdapter(mContext, 2000, 2100);
        numericWheelAdapterStart1.setLabel("年");
        wl_year.setViewAdapter(numericWheelAdapterStart1);
        wl_year.setVisibleItems(5);
        numericWheelAdapterStart1.setTextSize(textSize);
        wl_year.setCyclic(true);
        wl_year.addScrollingListener(startScrollListener);
        wl_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Maps the index back to a year, then resizes the day wheel for the new year and
                // month.
                curYear = newValue + 2000;
                initDayAdapter();
            }
        });

        /*** 月  ***/
        NumericWheelAdapter numericWheelAdapterStart2 = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        numericWheelAdapterStart2.setLabel("月");
        wl_month.setViewAdapter(numericWheelAdapterStart2);
        wl_month.setVisibleItems(5);
        numericWheelAdapterStart2.setTextSize(textSize);
        wl_month.setCyclic(true);
        wl_month.addScrollingListener(startScrollListener);
        wl_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curMonth = newValue + 1;
                initDayAdapter();
            }
        });

        /*** 日 ***/
        if(wl_day!=null){
            // The day range's upper bound comes from GetTimeUtil.getDay for the starting year and
            // month; the day wheel is optional in the layout, hence the null checks around it.
            NumericWheelAdapter numericWheelAdapterStart3 = new NumericWheelAdapter(mContext, 1, GetTimeUtil.getDay(curYear, curMonth), "%02d");
            numericWheelAdapterStart3.setLabel("日");
            wl_day.setViewAdapter(numericWheelAdapterStart3);
            wl_day.setVisibleItems(5);
            numericWheelAdapterStart3.setTextSize(textSize);
            wl_day.setCyclic(true);
            wl_day.addScrollingListener(startScrollListener);
        }


        if(wl_hour!=null){
        /*** 小时  ***/
            NumericWheelAdapter numericAdapter1 = new NumericWheelAdapter(mContext, 0, 23, "%02d");
            numericAdapter1.setLabel(" :");
            numericAdapter1.setTextSize(textSize);
            wl_hour.setViewAdapter(numericAdapter1);
            wl_hour.setVisibleItems(5);
            wl_hour.setCyclic(true);
            wl_hour.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // hourValue takes the entry of Constant.XIAOSHI at the new index, so that
                    // array's order has to match the 0–23 wheel.
                    hourValue = Constant.XIAOSHI[newValue];

                }
            });
            wl_hour.setCurrentItem(hours);
        }


        if(wl_min!=null){
            /*** 分钟  ***/
            NumericWheelAdapter minAdapter1 = new NumericWheelAdapter(mContext, 0, 59, "%02d");
            minAdapter1.setLabel("");
            minAdapter1.setTextSize(textSize);
            wl_min.setViewAdapter(minAdapter1);
            wl_min.setVisibleItems(5);
            wl_min.setCyclic(true);
            wl_min.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Same scheme as the hour wheel: the 0–59 index selects an entry of
                    // Constant.FENZHONG_START.
                    minValue = Constant.FENZHONG_START[newValue];


                }
            });
            wl_min.setCurrentItem(minute);
        }


        // Initial selection as indexes: year minus 2000, month minus 1, and below, day minus 1.
        wl_year.setCurrentItem(curYear-2000);
        wl_month.setCurrentItem(curMonth-1);

        if(wl_day!=null){
            wl_day.setCurrentItem(curDate-1);
        }

        // In "yyyy.MM.dd HH:mm" characters 11–12 hold the hour and 14 onward the minutes; each
        // string's position in its Constant array becomes the wheel index.
        if(dateType.equals("1")){
            wl_hour.setVisibility(View.VISIBLE);
            wl_min.setVisibility(View.VISIBLE);
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            //获取当前系统时间
            String currentTime = sDateFormat.format(new Date());

            String currenthh = currentTime.substring(11, 13);
            List<String> asList = Arrays.asList(Constant.XIAOSHI);
            int hour_index = asList.indexOf(currenthh);
            wl_hour.setCurrentItem(hour_index);

            String currentmm = currentTime.substring(14);
            List<String> asList2 = Arrays.asList(Constant.FENZHONG_START);
            int min_index = asList2.indexOf(currentmm);
            wl_min.setCurrentItem(min_index);
        }



    }

    /**
     * Rebuilds the day adapter with the range for the current curYear and curMonth; called from
     * the year and month change listeners.
     */
    private void initDayAdapter() {
        if (wl_day != null) {
            NumericWheelAdapter numericWheelAdapterStart3 = new NumericWheelAdapter(mContext, 1, GetTimeUtil.getDay(curYear, curMonth), "%02d");
            numericWheelAdapterStart3.setLabel("日");
            wl_day.setViewAdapter(numericWheelAdapterStart3);
            numericWheelAdapterStart3.setTextSize(textSize);
            wl_day.setCyclic(true);
            wl_day.addScrollingListener(startScrollListener);
        }
    }

    //获取当前时间--年月日
    public String getCurrentDate(){
        // Reads selections straight from the wheels without zero padding, so month index 2 and day
        // index 4 end in "-3-5".
        int n_year = wl_year.getCurrentItem()+2000;
        int n_month = wl_month.getCurrentItem() + 1;
        int n_day = wl_day.getCurrentItem() + 1;
        return n_year + "-" + n_month + "-" + n_day;
    }

    //获取当前时间--年月日时分
    public String getCurrentDateAndTime(){
        int n_year = wl_year.getCurrentItem()+2000;
        int n_month = wl_month.getCurrentItem() + 1;
        int n_day = wl_day.getCurrentItem() + 1;
        // Unlike the date part, hour and minute come from the listener-kept fields rather than
        // from the wheels.
        return n_year + "-" + n_month + "-" + n_day+" "+hourValue+":"+minValue;
    }

    //获取当前时间--年月日时分
    public String getCurrentDateAndTime2(){
        int n_year = wl_year.getCurrentItem()+2000;
        int n_month = wl_month.getCurrentItem() + 1;
        int n_day = wl_day.getCurrentItem() + 1;
        // Same as getCurrentDateAndTime but with dots between year, month and day.
        return n_year + "." + n_month + "." + n_day+" "+hourValue+":"+minValue;
    }

    //获取当前时间--年.月.日
    public String getCurrentDateD(){
        int n_year = wl_year.getCurrentItem()+2000;
        int n_month = wl_month.getCurrentItem() + 1;
        int n_day = wl_day.getCurrentItem() + 1;
        return n_year + "." + n_month + "." + n_day;
    }

    //获取当前时间--年月
    public String getCurrentDateZ(){
        int n_year = wl_year.getCurrentItem()+2000;
        int n_month = wl_month.getCurrentItem() + 1;
        // Only this getter and getCurrentDateYM pad the month to two digits, so month index 2
        // gives "03".
        String month = String.format("%02d",n_month);
        return n_year + "年" + month + "月" ;
    }

    //获取当前时间--年月
    public String getCurrentDateYM(){
        int n_year = wl_year.getCurrentItem()+2000;
        int n_month = wl_month.getCurrentItem() + 1;
        String month = String.format("%02d",n_month);
        return n_year + "-" + month ;
    }

    // 滚动监听器
    private OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = wl_year.getCurrentItem()+2000;//年
            int n_month = wl_month.getCurrentItem() + 1;//月
            int n_day = 0;//日
            if(wl_day!=null){
                n_day = wl_day.getCurrentItem() + 1;
            }

            if(mOnWheelViewScrollListener!=null){
                mOnWheelViewScrollListener.result(n_year,n_month,n_day);
            }
         }
    };

    /**
     * Receives the year, month and day shown after a scroll ends; month is 1-based, and day is
     * 1-based or 0 without a day wheel.
     */
    public interface OnWheelViewScrollListener{
       void result(int year, int month,int day);
    }

}
