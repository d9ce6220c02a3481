/*
 * Shows a monthly integral screen: a month selector, a ScaleView with a fixed split, and a pie
 * chart with three slices. The selector can step back without limit but forward only up to the
 * current month. init reads the current year-month once. onClick compares each forward step
 * against that stored value to decide when to grey out and disable the next-month button, and each
 * step back re-enables it.
 */
package com.brinevio.sousou.integral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinevio.sousou.R;
import com.brinevio.sousou.base.BaseActivity;
import com.brinevio.sousou.utils.GetTimeUtil;
import com.brinevio.sousou.widget.HollowPieChart;
import com.brinevio.sousou.widget.ScaleView;

import java.util.ArrayList;
import java.util.List;

public class IntegralActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_last_month)
    TextView mTvLastMonth;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_next_month)
    TextView mTvNextMonth;
    @BindView(R.id.scaleview)
    ScaleView mScaleview;
    @BindView(R.id.pie_chart)
    HollowPieChart mPieChart;

    private String currentTime;
    private int currentYear;  //当前所处的标准时间年
    private int currentMonth;        //当前所处的标准时间月
    private String selectDate = "";   //当前选中的时间年月
    @Override
    protected Object setContentLayout() {
        return R.layout.activity_integral;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_integral);
        currentTime = GetTimeUtil.getYMTime(System.currentTimeMillis());
        // The year-month text is read as four year digits, one separator character, then the
        // month. currentYear and currentMonth hold these as numbers for the next-month checks.
        currentYear = Integer.valueOf(currentTime.substring(0, 4));
        currentMonth = Integer.valueOf(currentTime.substring(5));
        //设置当前时间，便于点击下个月时与当前时间判断和月份切换
        selectDate = currentTime;
        mTvCurrentTime.setText(selectDate);
        double[] scales = {0.5,0.5};
        mScaleview.setScales(scales);
        int[] mColors = {ContextCompat.getColor(this, R.color.circle_integral_common),
                ContextCompat.getColor(this, R.color.circle_integral_well),
                ContextCompat.getColor(this, R.color.circle_integral_excellent)
        };
        List<PieDataEntity> dataEntities = new ArrayList<>();
        // Builds three entries with values 1, 2 and 3, each paired with the color at the same
        // index of mColors. The loop bound must match the three colors in mColors.
        for (int i = 0; i < 3; i++) {
            PieDataEntity entity = new PieDataEntity("name" + i, i + 1,mColors[i]);
            dataEntities.add(entity);
        }
        mPieChart.setDataList(dataEntities);
    }


    @OnClick({R.id.tv_last_month, R.id.tv_next_month, R.id.tv_to_ranking
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_last_month:
                mTvNextMonth.setTextColor(ContextCompat.getColor(this, R.color.white));
                mTvNextMonth.setClickable(true);
                selectDate = GetTimeUtil.addMonths(selectDate, -1);
                mTvCurrentTime.setText(selectDate);
                break;
            case R.id.tv_next_month:
                if (!TextUtils.isEmpty(selectDate)) {
                    int month = Integer.valueOf(selectDate.substring(5));
                    int year = Integer.valueOf(selectDate.substring(0, 4));
                    // Within the current year, when month + 1 equals currentMonth the step lands
                    // on the current month, so the button is disabled and the step still happens.
                    // For example, month 4 with currentMonth 5 moves to 5 and greys the button. If
                    // month already equals currentMonth, neither branch runs.
                    if (year == currentYear) {
                        if (month + 1 == currentMonth) {
                            mTvNextMonth.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                            mTvNextMonth.setClickable(false);
                        }
                        if ((month + 1) <= currentMonth) {
                            selectDate = GetTimeUtil.addMonths(selectDate, 1);
                            mTvCurrentTime.setText(selectDate);
                        }
                    } else if (year < currentYear) {
                        selectDate = GetTimeUtil.addMonths(selectDate, 1);
                        mTvCurrentTime.setText(selectDate);
                        // 跨年走到当前月时，同样置灰并禁用下个月
                        if (currentTime.equals(selectDate)) {
                            mTvNextMonth.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                            mTvNextMonth.setClickable(false);
                        }
                    }
                }
                break;

            case R.id.tv_to_ranking:
                startActivity(RankingActivity.class);
                break;

            default:
                break;
        }
    }
}
