package com.brinevio.sousou.user;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.brinevio.sousou.AppTestBase;
import com.brinevio.sousou.R;
import com.brinevio.sousou.main.MainActivity;
import com.brinevio.sousou.utils.HDPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Login checks the name, then signs in in two steps and stores the profile. */
public class LoginTest extends AppTestBase {

    /**
     * Fills both fields and clicks login, then returns at once; the caller waits for whatever
     * outcome it expects.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_sign_in_phone)).setText(name);
        ((EditText) a.findViewById(R.id.edit_sign_in_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    private static String pref(LoginTag tag) {
        return HDPreference.getString(tag.name());
    }

    @Test
    public void emptyNameShowsErrorAndSendsNothing() {
        int before = sServer.count("Weixin", "login_app");
        LoginActivity a = login("", "123456");
        waitFor(() -> true);
        assertEquals("用户名不能为空", String.valueOf(((TextInputLayout) a.findViewById(R.id.tl_sign_in_phone)).getError()));
        assertEquals(before, sServer.count("Weixin", "login_app"));
    }

    @Test
    public void goodAccountSignsInAndStoresProfile() {
        int lookups = sServer.count("Weixin", "login_app"), logins = sServer.count("User", "login");
        LoginActivity a = login("13800000004", "123456");
        // A successful login finishes the activity, so this waits until both steps are done.
        waitFor(a::isFinishing);
        assertEquals(lookups + 1, sServer.count("Weixin", "login_app"));
        assertEquals(logins + 1, sServer.count("User", "login"));
        assertEquals("4", pref(LoginTag.USER_ID));
        assertEquals("王老师", pref(LoginTag.USER_NAME));
        assertEquals("教务处", pref(LoginTag.DEPARTMENT));
        assertEquals("[在岗]", pref(LoginTag.WORK_STATE));
        assertEquals("[118]", pref(LoginTag.PERMISSION));
        assertEquals("true", pref(LoginTag.SIGNED));
        // The next activity started should be MainActivity.
        next(MainActivity.class);
    }

    @Test
    public void wrongPasswordShowsFailureToast() {
        int logins = sServer.count("User", "login");
        login("13800000002", "wrong");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // The password is rejected before the User login step, so no call is counted and no user
        // id is stored.
        assertEquals(logins, sServer.count("User", "login"));
        assertTrue(pref(LoginTag.USER_ID).isEmpty());
    }
}
