/*
 * Tests MainActivity's tabs and user menu for different permission strings, plus the menu actions:
 * a work-state change that fails once and then succeeds, a password change with a mismatch check,
 * and log out. home() signs in and builds a fresh activity. menu() opens ll_menu, reads the popup
 * from the private mPop field and lays out its list, and tapMenu() clicks the matching rows and
 * returns the popup that is in mPop afterwards. Results are checked in the views, in HDPreference
 * and in the requests sServer recorded.
 */
package com.brinevio.sousou.main;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.user.LoginActivity;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.HDPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Tabs and menu by permission codes; the menu's work state, password and log out. */
public class MainActivityTest extends AppTestBase {

    private static MainActivity home(String userId, String name, String permission) {
        // Each call signs in again, so the second home() in a test replaces the earlier session.
        signIn(userId, name, permission, "[在岗]");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<String> tabs(MainActivity a) {
        TabLayout tl = a.findViewById(R.id.tab_selector);
        List<String> out = new ArrayList<>();
        // String.valueOf writes a tab without text as "null".
        for (int i = 0; i < tl.getTabCount(); i++) out.add(String.valueOf(tl.getTabAt(i).getText()));
        return out;
    }

    /** The popup MainActivity showed last (its mPop). */
    private static PopupWindow popup(MainActivity a) {
        waitFor(() -> true);
        // Reads the private mPop field, so the result is whichever popup MainActivity stored last.
        return ReflectionHelpers.getField(a, "mPop");
    }

    /** Opens the user menu and returns its rows. */
    private static RecyclerView menu(MainActivity a) {
        a.findViewById(R.id.ll_menu).performClick();
        RecyclerView rv = popup(a).getContentView().findViewById(R.id.lv_menu);
        // A fixed width of 600 and an unbounded height make every menu row a laid-out child that
        // getChildAt can reach.
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 600, rv.getMeasuredHeight());
        return rv;
    }

    private static View tapMenu(MainActivity a, String entry) {
        RecyclerView rv = menu(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Clicks every row whose texts contain the entry, not only the first one.
            if (texts(rv.getChildAt(i)).contains(entry)) rv.getChildAt(i).performClick();
        }
        return popup(a).getContentView();
    }

    @Test
    public void tabsAndMenuByPermission() {
        MainActivity a = home("2", "张师傅", "[117, 118]");
        // [117, 118] gives three tabs and four menu rows, while [118] alone gives two tabs and
        // only the password and log out rows.
        assertEquals(Arrays.asList("我的接单", "待接单", "我的报修"), tabs(a));
        assertEquals(Arrays.asList("在岗状态", "绩效排名", "修改密码", "退出登录"), texts(menu(a)));
        a = home("4", "王老师", "[118]");
        assertEquals(Arrays.asList("全部报修", "我的报修"), tabs(a));
        assertEquals(Arrays.asList("修改密码", "退出登录"), texts(menu(a)));
    }

    @Test
    public void menuWorkStatePasswordAndLogOut() {
        MainActivity a = home("3", "李师傅", "[117]");
        TextView state = a.findViewById(R.id.tv_work_state);
        // The refused update_state call leaves both the label and the stored WORK_STATE at [在岗].
        sServer.refuseNext("User", "update_state");
        tapMenu(a, "在岗状态").findViewById(R.id.tv_out_work).performClick();
        waitFor(() -> "修改失败：服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[在岗][在岗]", state.getText().toString() + HDPreference.getString(LoginTag.WORK_STATE.name()));
        tapMenu(a, "在岗状态").findViewById(R.id.tv_out_work).performClick();
        waitFor(() -> "[离岗]".equals(state.getText().toString()));
        // Going 离岗 sends state 2 and stores [离岗] in HDPreference.
        assertEquals("2", sServer.last("User", "update_state").get("state"));
        assertEquals("[离岗]", HDPreference.getString(LoginTag.WORK_STATE.name()));

        View pop = tapMenu(a, "修改密码");
        ((EditText) pop.findViewById(R.id.edit_old_password)).setText("123456");
        ((EditText) pop.findViewById(R.id.edit_new_password)).setText("abc123");
        ((EditText) pop.findViewById(R.id.edit_confirm_password)).setText("abc124");
        pop.findViewById(R.id.btn_change).performClick();
        // The mismatch is caught before any request, so update_password is never called.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sServer.count("User", "update_password"));
        ((EditText) pop.findViewById(R.id.edit_confirm_password)).setText("abc123");
        pop.findViewById(R.id.btn_change).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc123", sServer.last("User", "update_password").get("new_password"));

        tapMenu(a, "退出登录");
        waitFor(a::isFinishing);
        assertEquals("3", sServer.last("User", "exit").get("user_id"));
        // Log out sends the user id to User/exit, stores SIGNED as the string "false" and starts
        // LoginActivity.
        assertEquals("false", HDPreference.getString(LoginTag.SIGNED.name()));
        next(LoginActivity.class);
    }
}
