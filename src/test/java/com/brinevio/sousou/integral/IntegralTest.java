/*
 * Tests RankingActivity and IntegralActivity. month() works out the expected "yyyy-MM" label and
 * the first and last epoch second of a month relative to now. assertMonth taps a month button,
 * waits for both a new Statistics/user_works request and new adapter data, then compares the
 * label, datastart and dataover in one array. The ranking rows expand one at a time, the integral
 * switcher stops at the current month, and the chart data is read from private fields by
 * reflection.
 */
package com.brinevio.sousou.integral;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ranking rows by month, a row expands; integral month switcher and charts. */
public class IntegralTest extends AppTestBase {

    /** The month moved by offset from now, as "yyyy-MM" plus its first and last second. */
    private static String[] month(int offset) {
        Calendar c = Calendar.getInstance();
        // Moving to day 1 at midnight before adding the offset means the month step never starts
        // from a day the target month lacks.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, offset);
        String name = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        long start = c.getTimeInMillis() / 1000;
        // The end is the next month's first second minus 1. With no clock change inside a 30-day
        // month, that makes end − start = 30×86400 − 1 = 2591999.
        c.add(Calendar.MONTH, 1);
        return new String[]{name, String.valueOf(start), String.valueOf(c.getTimeInMillis() / 1000 - 1)};
    }

    /** Taps the month button, waits for the next ranking request's rows and checks its range. */
    private static void assertMonth(int button, String[] month, RankingActivity a) {
        RankingAdapter adapter = (RankingAdapter) ((RecyclerView) a.findViewById(R.id.rv_ranking)).getAdapter();
        List<?> old = adapter.getData();
        int count = sServer.count("Statistics", "user_works");
        a.findViewById(button).performClick();
        // Waiting on both the request count and a new data list keeps the asserts from reading the
        // previous month's values.
        waitFor(() -> sServer.count("Statistics", "user_works") > count && adapter.getData() != old);
        TextView shown = a.findViewById(R.id.tv_current_time);
        Map<String, String> p = sServer.last("Statistics", "user_works");
        assertArrayEquals(month, new String[]{shown.getText().toString(), p.get("datastart"), p.get("dataover")});
    }

    private static void layout(RecyclerView rv) {
        waitFor(() -> true);
        // An exact width of 1000 and an unbounded height lay out every row, so getChildAt(row)
        // reaches the row at that position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
    }

    private static int detail(RecyclerView rv, int row) {
        return rv.getChildAt(row).findViewById(R.id.ll_detail).getVisibility();
    }

    /** ButterKnife ignores a second click until the main looper runs. */
    private static void tap(IntegralActivity a, int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
            waitFor(() -> true);
        }
    }

    @Test
    public void rankingByMonthAndRowExpands() {
        signIn("2", "张师傅", "[117]", "[在岗]");
        RankingActivity a = Robolectric.buildActivity(RankingActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_ranking);
        // The first request already covers the current month, starting at its first second.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(month(0)[1], sServer.last("Statistics", "user_works").get("datastart"));
        layout(rv);
        List<String> rows = texts(rv);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("赵主任", "张师傅", "李师傅", "[水电组]")));

        // 弹窗里选下个月被拒绝后取消：上个月仍从显示的月份走
        a.findViewById(R.id.tv_current_time).performClick();
        String[] ym = month(1)[0].split("-");
        ((WheelView) pop().findViewById(R.id.wl_year)).setCurrentItem(Integer.parseInt(ym[0]) - 2010);
        ((WheelView) pop().findViewById(R.id.wl_month)).setCurrentItem(Integer.parseInt(ym[1]) - 1);
        click(pop(), R.id.tv_confirm);
        // A future month is refused with a toast and the popup stays open. After cancel, last
        // month has to step back from the current month.
        assertEquals("该日期超出范围", ShadowToast.getTextOfLatestToast());
        click(pop(), R.id.tv_cancel);
        assertMonth(R.id.tv_last_month, month(-1), a);
        assertMonth(R.id.tv_next_month, month(0), a);

        layout(rv);
        assertEquals(View.GONE, detail(rv, 1));
        // Tapping row 1 opens its ll_detail. Tapping row 0 then opens row 0 and closes row 1, so
        // at most one row is open.
        rv.getChildAt(1).findViewById(R.id.rl_msg).performClick();
        layout(rv);
        assertEquals(View.VISIBLE, detail(rv, 1));
        rv.getChildAt(0).findViewById(R.id.rl_msg).performClick();
        layout(rv);
        assertEquals(View.VISIBLE, detail(rv, 0));
        assertEquals(View.GONE, detail(rv, 1));
    }

    @Test
    public void integralMonthSwitcherAndCharts() {
        IntegralActivity a = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        TextView shown = a.findViewById(R.id.tv_current_time);
        assertEquals(month(0)[0], shown.getText().toString());
        // Two steps back and three forward would come to +1, but the label shows the current
        // month, so the switcher does not pass the current month.
        tap(a, R.id.tv_last_month, 2);
        assertEquals(month(-2)[0], shown.getText().toString());
        tap(a, R.id.tv_next_month, 3);
        assertEquals(month(0)[0], shown.getText().toString());

        // mScales holds two equal halves. mDataList has three entries, and the third uses
        // circle_integral_excellent with a value of 3.
        double[] scales = ReflectionHelpers.getField(a.findViewById(R.id.scaleview), "mScales");
        assertArrayEquals(new double[]{0.5, 0.5}, scales, 0);
        List<PieDataEntity> pie = ReflectionHelpers.getField(a.findViewById(R.id.pie_chart), "mDataList");
        assertEquals(3, pie.size());
        assertEquals(a.getColor(R.color.circle_integral_excellent), pie.get(2).getColor());
        assertEquals(3f, pie.get(2).getValue(), 0);
    }
}
