/*
 * Opens an order's detail, goes to DispatchingActivity, and narrows its user list with the state
 * and group popups, checking both the names shown and the filters sent in each User lists request.
 * Two users are then picked and submitted, which posts one paigong request and finishes the
 * screen. The second part opens the process screen and adds a person through DispatchingActivity
 * again. There the list is loaded for a single group, and the choice goes back to the process
 * screen's user list with no further paigong request.
 */
package com.brinevio.sousou.detail;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.detail.entity.UserEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dispatch from the detail, with its filters, and the process screen's pick of people. */
public class DispatchTest extends AppTestBase {

    private static List<String> names(List<UserEntity.DataBean> users) {
        List<String> out = new ArrayList<>();
        for (UserEntity.DataBean u : users) out.add(u.getUsername());
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        // The names come from the adapter's data; the cast assumes the list uses a
        // BaseQuickAdapter of users.
        return names(((BaseQuickAdapter<UserEntity.DataBean, ?>) list.getAdapter()).getData());
    }

    /** Picks a row of the DispatchPop just shown and waits for the users it reloads. */
    private static void filter(DispatchingActivity a, int row, String users) {
        // The popup shown last, from the state or the group view, holds the ListView of choices.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_rooms);
        // Clicks the row by position without a view, passing row as both the position and the id.
        list.performItemClick(null, row, row);
        // Compares the list's toString, so both the names and their order must match.
        waitFor(() -> names(a.mUserList).toString().equals(users));
    }

    private static void pick(DispatchingActivity a, int... rows) {
        for (int row : rows) {
            // Advances the main looper by 100 ms before each tap so delayed work from the previous
            // tap runs first.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            a.mRvPeopleList.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
    }

    @Test
    public void filterSelectTwoDispatchThenPickForProcess() {
        signIn("1", "赵主任", "[115, 117, 118, 119, 121, 124, 125]", "[在岗]");
        OrderDetailTest.tap(OrderDetailTest.open("1"), "派工");
        DispatchingActivity a = next(DispatchingActivity.class);
        // Waits for all three users and exactly one group request.
        waitFor(() -> a.mUserList.size() == 3 && sServer.count("Mydb", "fenzu_lists") == 1);

        a.mTvState.performClick();
        filter(a, 1, "[赵主任, 张师傅]");
        // Row 1 of the state popup is sent as state 1.
        assertEquals("1", sServer.last("User", "lists").get("state"));
        a.findViewById(R.id.rl_group).performClick();
        filter(a, 1, "[张师傅]");
        // Both filters stay in effect: group 1 and state 1.
        assertEquals("1 1", sServer.last("User", "lists").get("fenzu") + " " + sServer.last("User", "lists").get("state"));
        a.findViewById(R.id.rl_group).performClick();
        // Row 0 of the group popup brings back the list that the state filter alone gave.
        filter(a, 0, "[赵主任, 张师傅]");

        // Picks the first two rows.
        pick(a, 0, 1);
        a.mTvSubmit.performClick();
        waitFor(a::isFinishing);
        Map<String, String> p = sServer.last("Jilu", "paigong");
        // Order 1 is dispatched to users 1 and 2, joined by a comma.
        assertEquals("1 1,2 指派成功", p.get("ids") + " " + p.get("user_ids") + " " + ShadowToast.getTextOfLatestToast());

        // 处理页选人：只列本人所在分组，选好后以 EventUser 送回处理页
        OrderDetailTest.tap(OrderDetailTest.open("1"), "处理");
        ProcessActivity process = next(ProcessActivity.class);
        RecyclerView users = process.findViewById(R.id.rl_users);
        // The process screen lists the same two names before anyone is picked.
        assertEquals("[赵主任, 张师傅]", names(users).toString());
        process.findViewById(R.id.tv_add_person).performClick();
        DispatchingActivity b = next(DispatchingActivity.class);
        waitFor(() -> b.mUserList.size() == 1);
        // Here the user list request asks for group 4.
        assertEquals("4", sServer.last("User", "lists").get("fenzu"));
        pick(b, 0);
        b.mTvSubmit.performClick();
        // In this mode submit finishes at once, without waiting for a server answer.
        assertTrue(b.isFinishing());
        // Still one paigong request, so picking for the process screen posts no dispatch.
        assertEquals(1, sServer.count("Jilu", "paigong"));
        // The process screen's list now holds only the picked user.
        assertEquals("[赵主任]", names(users).toString());
    }
}
