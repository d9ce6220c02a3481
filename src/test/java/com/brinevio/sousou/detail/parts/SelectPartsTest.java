/*
 * Tests SelectPartsActivity as reached from the detail's 配件 button: room, kind and keyword filters
 * reload Peijian/list, paging retries after a failed page, and counts chosen on AddPartsActivity
 * flow back into the list and out through expend/save. Helpers treat a new data list object in
 * PartsListAdapter as the sign that a reload arrived, and idle the main looper for 100 ms so
 * delayed main-thread work runs before the asserts. mErrors collects SubscriberExceptionEvent
 * while this instance is registered, so the test can check that reopening the screen makes no
 * subscriber throw.
 */
package com.brinevio.sousou.detail.parts;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.detail.OrderDetailActivity;
import com.brinevio.sousou.detail.entity.PartsEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing parts for an order, and the counting rules of SelectPartsActivity. */
public class SelectPartsTest extends AppTestBase {

    /**
     * Only filled between the register and unregister calls around the second open in
     * filtersCountAndSave; any entry means a subscriber threw.
     */
    private final List<Throwable> mErrors = new ArrayList<>();

    @Subscribe
    public void onSubscriberError(SubscriberExceptionEvent e) {
        mErrors.add(e.throwable);
    }

    /** Opens the parts screen from the detail's 配件 button, as 张师傅 who repairs the order. */
    private static SelectPartsActivity open(String orderId) {
        // Every open signs in as the repair user with permission [117], because that is the
        // account that gets the 配件 button.
        signIn("2", "张师傅", "[117]", "[在岗]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(detail.findViewById(R.id.ll_button)).contains("配件"));
        ViewGroup buttons = detail.findViewById(R.id.ll_button);
        buttons.getChildAt(texts(buttons).indexOf("配件")).performClick();
        // The detail starts the parts screen for a result. That intent is taken from the shadow
        // and built into a real SelectPartsActivity.
        SelectPartsActivity s = Robolectric.buildActivity(SelectPartsActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> s.mRecyclerView.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return s;
    }

    /** Runs the action and waits for the list it reloads from Peijian/list. */
    private static void reload(SelectPartsActivity s, Runnable action) {
        // The wait ends only when getData() returns a different object from before, so a reload
        // that changed the old list in place would never end it.
        List<?> old = ((PartsListAdapter) s.mRecyclerView.getAdapter()).getData();
        action.run();
        waitFor(() -> ((PartsListAdapter) s.mRecyclerView.getAdapter()).getData() != old);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Names on the rows, with the count chosen for each. */
    private static List<String> rows(SelectPartsActivity s) {
        List<String> out = new ArrayList<>();
        for (PartsEntity.DataEntity part : ((PartsListAdapter) s.mRecyclerView.getAdapter()).getData()) {
            // Name and count are joined with nothing between them, for example 空调电容3.
            out.add(part.getProname() + part.getHave_num());
        }
        return out;
    }

    private static void filter(SelectPartsActivity s, TextView tab, int row) {
        tab.performClick();
        // The filter rows must be bound before findViewHolderForAdapterPosition can return a
        // holder, which is what the idle is for.
        RecyclerView rv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_filter);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        reload(s, () -> rv.findViewHolderForAdapterPosition(row).itemView.performClick());
    }

    /** Row click opens the add screen; the count typed there comes back as the sticky EventNum. */
    private static AddPartsActivity add(SelectPartsActivity s, int row) {
        // The row click starts AddPartsActivity with a plain startActivity, so its intent is read
        // with getNextStartedActivity.
        s.mRecyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        return Robolectric.buildActivity(AddPartsActivity.class, intent).setup().get();
    }

    /** ButterKnife drops a second click until the main looper has run, as a finger can't be faster. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void filtersCountAndSave() {
        SelectPartsActivity s = open("6");
        // The first page holds 10 rows.
        assertEquals(10, s.mRecyclerView.getAdapter().getItemCount());
        filter(s, s.mTRoom, 2);
        // Row 2 of the room filter sends kufang 2, puts that room's name on the tab and leaves 5
        // rows.
        assertEquals("2 二号库房 5", sServer.last("Peijian", "list").get("kufang") + " " + s.mTRoom.getText() + " " + s.mRecyclerView.getAdapter().getItemCount());
        filter(s, s.mTvKind, 3);
        // Kind row 3 sends type 3 and leaves three parts, each still at a count of 0.
        assertEquals("3 [冷媒0, 空调电容0, 空调遥控器0]", sServer.last("Peijian", "list").get("type") + " " + rows(s));
        s.mEtKeyword.setText("电容");
        reload(s, () -> s.findViewById(R.id.btn_filter).performClick());
        assertEquals("[空调电容0]", rows(s).toString());

        AddPartsActivity add = add(s, 0);
        // tvHas shows 11 in stock for this part, and the count starts at 0.
        assertEquals("空调电容 11 0", add.tvName.getText() + " " + add.tvHas.getText() + " " + add.etNum.getText());
        click(add, R.id.tv_add);
        click(add, R.id.tv_add);
        click(add, R.id.tv_add);
        click(add, R.id.tv_minus);
        // Three plus clicks and one minus leave 2, and the total price shows 90.0 for that count.
        assertEquals("2 90.0", add.etNum.getText() + " " + add.tvTotalPrice.getText());
        add.etNum.setText("30");
        // Typing 30, which is more than the 11 in stock, resets the field to 0.
        assertEquals("0", add.etNum.getText().toString());
        add.etNum.setText("3");
        click(add, R.id.btn_save);
        assertTrue(add.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After save the screen finishes, and the row and the selected total both show 3.
        assertEquals("[空调电容3] 3", rows(s) + " " + s.mTHasSelected.getText());

        click(s, R.id.btn_save);
        waitFor(s::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The saved JSON carries this part's entry with value 3, and the result is RESULT_OK for
        // the detail.
        assertTrue(sServer.last("expend", "save").get("peijian_json").contains("{\"key\":\"11\",\"value\":3}"));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());

        // 送达后粘性数量已移除：再开选择配件页时 onGetSelectNum 不会在列表建好前再收到它而抛错
        EventBus.getDefault().register(this);
        SelectPartsActivity again = open("6");
        EventBus.getDefault().unregister(this);
        assertEquals("[]", mErrors.toString());
        filter(again, again.mTvKind, 3);
        // On reopening after a kind filter, the saved 3 shows again on its row and in the total.
        assertEquals("[冷媒0, 空调电容3, 空调遥控器0] 3", rows(again) + " " + again.mTHasSelected.getText());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        SelectPartsActivity s = open("6");
        // Only the next Peijian/list call fails, and that is the page 2 request that scrolling to
        // the bottom sets off.
        sServer.refuseNext("Peijian", "list");
        s.mRecyclerView.scrollBy(0, 10000);
        waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
        // 第 2 页失败后页码退回、加载结束；再滑到底重新要第 2 页
        s.mRecyclerView.scrollBy(0, -10000);
        s.mRecyclerView.scrollBy(0, 10000);
        // Ten rows from page 1 plus two from the retried page give 12. The page sent is still 2,
        // not 3.
        waitFor(() -> s.mRecyclerView.getAdapter().getItemCount() == 12);
        assertEquals("2", sServer.last("Peijian", "list").get("page"));
    }

    @Test
    public void sameTwiceReplacesItsCountAndTotalAddsParts() {
        SelectPartsActivity s = open("3");
        // Each entry is {row, count typed, expected total}. Row 0 with 3 gives 3, row 0 again with
        // 1 replaces it and gives 1, and row 1 with 2 adds to make 1+2=3.
        int[][] picks = {{0, 3, 3}, {0, 1, 1}, {1, 2, 3}};
        for (int[] p : picks) {
            AddPartsActivity add = add(s, p[0]);
            add.etNum.setText(String.valueOf(p[1]));
            click(add, R.id.btn_save);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(String.valueOf(p[2]), s.mTHasSelected.getText().toString());
        }
        click(s, R.id.btn_save);
        waitFor(s::isFinishing);
        // The JSON begins with the replaced count of 1 and the added part's 2.
        assertTrue(sServer.last("expend", "save").get("peijian_json").startsWith("[{\"key\":\"1\",\"value\":1},{\"key\":\"2\",\"value\":2},"));
    }
}
