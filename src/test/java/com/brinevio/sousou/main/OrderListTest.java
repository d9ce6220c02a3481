package com.brinevio.sousou.main;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevio.sousou.Api;
import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.main.entity.OrderListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's order tabs (chips, paging), its filter drawer and the receive popup. */
public class OrderListTest extends AppTestBase {

    /**
     * Each test sets this before any call to tab(), which pages through its ViewPager.
     */
    private MainActivity mMain;

    /**
     * Shows page i, then takes fragment i from the adapter; both casts fail unless the pager uses
     * a FragmentStatePagerAdapter of OrderFragments.
     */
    private OrderFragment tab(int i) {
        mMain.mViewPager.setCurrentItem(i);
        return (OrderFragment) ((FragmentStatePagerAdapter) mMain.mViewPager.getAdapter()).getItem(i);
    }

    /** Lets the screen lay out and waits for the tab's answer; gives the order ids the list holds. */
    private static List<Integer> ids(OrderFragment f) {
        // The first idle starts the load, the wait covers the network answer, and the second idle
        // lets the new rows bind before the adapter is read.
        layout();
        waitFor(() -> !f.mRefreshLayout.isRefreshing());
        layout();
        List<Integer> out = new ArrayList<>();
        for (OrderListEntity.DataBean d : ((OrderListAdapter) f.mRecyclerView.getAdapter()).getData()) {
            out.add(Integer.valueOf(d.getId()));
        }
        return out;
    }

    private static void layout() {
        // Runs every main-looper task due within the next 100 ms of looper time, so posted clicks
        // and list updates take effect.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Taps a view (ButterKnife ignores a second tap until the looper runs) and lets it lay out. */
    private static void tap(View v) {
        // performClick is true only when a click listener ran, so a view with no handler fails the
        // test here.
        assertTrue(v.performClick());
        layout();
    }

    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolls first so the row is bound; findViewHolderForAdapterPosition gives null for a row
        // with no holder, which would throw here.
        rv.scrollToPosition(position);
        layout();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Map<String, String> lists() {
        return sServer.last("Jilu", "lists");
    }

    private static String day(int back, int hour) {
        // Start of the local day `back` days ago in epoch seconds, with the second argument added
        // as seconds; day(0, 86399) is 23:59:59 today.
        return String.valueOf(LocalDate.now().minusDays(back).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + hour);
    }

    @Test
    public void firstPageChipAndLoadMore() throws Exception {
        signIn("2", "张师傅", "[117]", "[在岗]");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderFragment mine = tab(0);
        assertEquals(Arrays.asList(3, 6), ids(mine));
        assertTrue(texts(mine.mRecyclerView).containsAll(Arrays.asList("卫生间水龙头漏水", "热水器不出热水")));
        // The first load of tab 0 asks for type 1, page 1, ten rows, status 未修好 and the signed-in
        // user 2.
        assertEquals(Arrays.asList("1", "1", "10", "未修好", "2"), Arrays.asList(lists().get("type"),
                lists().get("page"), lists().get("pagesize"), lists().get("zhuangtai"), lists().get("user_id")));

        // The second chip switches the status to 已修好 and reloads from page 1, leaving only order
        // 5.
        tap(mine.mRvFilter.getChildAt(1));
        assertEquals(Collections.singletonList(5), ids(mine));
        assertEquals("已修好", lists().get("zhuangtai"));

        // Five more orders make the third tab hold more than one page of ten.
        for (int i = 0; i < 5; i++) {
            new URL("https://" + sServer.host() + "/api/?module=Jilu&opt=add&user_id=1").openStream().close();
        }
        OrderFragment all = tab(2);
        // Page 1 holds ten rows, so position 9 is the last one, and binding it is what requests
        // page 2.
        assertEquals(Arrays.asList(11, 10, 9, 8, 7, 1, 2, 3, 4, 5), ids(all));
        sServer.refuseNext("Jilu", "lists");
        row(all.mRecyclerView, 9); // a refused load-more keeps the rows, and the same page can be asked for again
        assertEquals(Arrays.asList(11, 10, 9, 8, 7, 1, 2, 3, 4, 5), ids(all));
        // Rebinding the last row is what asks for the refused page again; without it no second
        // load-more would start.
        all.mRecyclerView.getAdapter().notifyDataSetChanged();
        row(all.mRecyclerView, 9);
        assertEquals(Arrays.asList(11, 10, 9, 8, 7, 1, 2, 3, 4, 5, 6), ids(all));
        // The retry asked for page 2 of list type 3, which added order 6 after the first ten.
        assertEquals(Arrays.asList("3", "2"), Arrays.asList(lists().get("type"), lists().get("page")));

        tap(all.mRvFilter.getChildAt(4)); // 已完成: back to page 1, replacing the rows
        assertEquals(Collections.singletonList(5), ids(all));
        // This chip sends list_type rather than type, and the page goes back to 1.
        assertEquals(Arrays.asList("4", "1"), Arrays.asList(lists().get("list_type"), lists().get("page")));
    }

    @Test
    public void filterDrawerReloadsShownTab() {
        signIn("4", "王老师", "[118]", "[在岗]");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderFragment mine = tab(1);
        assertEquals(Arrays.asList(1, 3, 4, 5), ids(mine));
        // Waits until every dialog shown at start-up has closed before opening the drawer.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        tap(mMain.mIvFilter);
        assertEquals(View.VISIBLE, mMain.mDrawerContent.getVisibility());
        View filter = mMain.mDrawerContent;

        tap(filter.findViewById(R.id.tv_seven_day));
        tap(filter.findViewById(R.id.tv_location));
        // The place popup takes a row from its first list, then from its second, and is confirmed
        // before the department popup opens.
        tap(((RecyclerView) popup(R.id.rl_place_1)).getChildAt(0));
        tap(((RecyclerView) popup(R.id.rl_place_2)).getChildAt(1));
        tap(popup(R.id.tv_confirm));
        tap(filter.findViewById(R.id.tv_department));
        tap(((RecyclerView) popup(R.id.rl_view)).getChildAt(2));
        tap(popup(R.id.tv_confirm));
        assertEquals(Arrays.asList("教学楼-201教室", "教务处"), Arrays.asList(
                ((TextView) filter.findViewById(R.id.tv_location)).getText().toString(),
                ((TextView) filter.findViewById(R.id.tv_department)).getText().toString()));
        tap(filter.findViewById(R.id.btn_confirm));
        assertEquals(Arrays.asList(1, 4), ids(mine));
        assertEquals(View.GONE, mMain.mDrawerContent.getVisibility());
        // Seven days means datastart at the start of the day six days back and dataover at
        // 23:59:59 today, so today is included.
        assertEquals(Arrays.asList("4", day(6, 0), day(0, 86399), "1", "12", "3"), Arrays.asList(lists().get("type"),
                lists().get("datastart"), lists().get("dataover"), lists().get("select_quyu"),
                lists().get("select_didian"), lists().get("select_bumen")));

        tap(mMain.mIvFilter);
        // With a filter applied, the drawer icon keeps its clicked background.
        assertEquals(R.mipmap.filter_icon_click, shadowOf(mMain.mIvFilter.getBackground()).getCreatedFromResId());
        // Reset restores the placeholder texts and draws the seven-day option gray again.
        tap(filter.findViewById(R.id.btn_reset));
        assertEquals(Arrays.asList("开始时间", "结束时间", mMain.getColor(R.color.gray_text)), Arrays.asList(
                ((TextView) filter.findViewById(R.id.tv_start_time)).getText().toString(),
                ((TextView) filter.findViewById(R.id.tv_end_time)).getText().toString(),
                ((TextView) filter.findViewById(R.id.tv_seven_day)).getCurrentTextColor()));
        tap(filter.findViewById(R.id.tv_end_time)); // 结束日期选今天：到当天 23:59:59
        tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(filter.findViewById(R.id.btn_confirm));
        assertEquals(Arrays.asList(1, 3, 4, 5), ids(mine));
        // Concatenating the values gives "" only when all three are present and empty; an absent
        // key would add "null".
        assertEquals("", lists().get("datastart") + lists().get("select_didian") + lists().get("select_bumen"));
        assertEquals(day(0, 86399), lists().get("dataover"));
    }

    @Test
    public void receiveFromListPopup() {
        signIn("1", "赵主任", "[115, 117, 118, 119, 121, 124, 125]", "[在岗]");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderFragment waiting = tab(1);
        // The position of order 1 in the waiting tab, whatever its place in the list.
        int at = ids(waiting).indexOf(1);
        tap(row(waiting.mRecyclerView, at).findViewById(R.id.iv_receive_order));
        assertEquals("投影仪无法开机", ((TextView) popup(R.id.tv_des)).getText().toString());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup(R.id.tv_receive));
        waitFor(() -> ShadowToast.showedToast("接单成功"));
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(sServer.last("Jilu", "jiedan").get("id"),
                sServer.last("Jilu", "jiedan").get("user_id")));
        // A successful receive closes the popup and reloads the tab, so order 1 is gone.
        assertFalse(pop.isShowing());
        assertFalse(ids(waiting).contains(1));
        // The refresh also reached the third tab, not shown yet: it reloads its own list (我的报修)
        OrderFragment reported = (OrderFragment) ((FragmentStatePagerAdapter) mMain.mViewPager.getAdapter()).getItem(2);
        // Reading this tab's ids waits for its own reload, which shows this user's reported orders
        // 2 and 6.
        assertEquals(Arrays.asList(2, 6), ids(reported));
    }

    @Test
    public void emptyListAndNetFailure() {
        signIn("3", "李师傅", "[117]", "[离岗]");
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Collections.emptyList(), ids(tab(0)));
        // An empty answer leaves no rows and shows the 没有数据 toast.
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());

        OrderFragment waiting = tab(1);
        ids(waiting);
        tap(row(waiting.mRecyclerView, 0).findViewById(R.id.iv_receive_order));
        // The popup is already open; the base URL now points at port 1 on the local host, where
        // the connection should be refused, so the receive request fails.
        Api.get().setBASE_URL("127.0.0.1:1");
        int before = sServer.count("Jilu", "jiedan");
        tap(popup(R.id.tv_receive));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("网络连接失败："));
        // The failed request never reached the server, and the popup stays open for another try.
        assertEquals(before, sServer.count("Jilu", "jiedan"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
