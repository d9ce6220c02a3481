package com.brinevio.sousou;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevio.sousou.user.AccountManager;
import com.brinevio.sousou.user.LoginTag;
import com.brinevio.sousou.utils.HDPreference;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server before Robolectric creates BxApp, and helps tests wait for its answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once per class, before any test builds the application, so the server and its host
        // are ready when BxApp starts.
        sServer = StandInServer.start();
        System.setProperty("sousou.api.host", sServer.host());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /** Static state that outlives a test in the shared sandbox: ButterKnife's click debounce (re-armed by a
     * main-looper post that the looper reset drops) and FileProvider's cached roots (per-test folders). */
    @Before
    public void resetSharedState() throws Exception {
        // The field is private static, so it is set by reflection. If a ButterKnife update renames
        // it, getDeclaredField throws and every test fails in setup.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Emptying the cache makes FileProvider rebuild its roots from this test's folders.
        // Otherwise a Uri could resolve into an earlier test's directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void grantPermissions() {
        // Granted up front so the screens' permission checks pass without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Stores what a successful login stores (LoginActivity.loginTrue), for tests that start signed in. */
    protected static void signIn(String userId, String name, String permission, String workState) {
        // Points Api at the test server as well, because signed-in screens start requesting at
        // once.
        Api.get().setBASE_URL(sServer.host());
        HDPreference.setString(LoginTag.USER_ID.name(), userId);
        HDPreference.setString(LoginTag.USER_NAME.name(), name);
        HDPreference.setString(LoginTag.WORK_STATE.name(), workState);
        HDPreference.setString(LoginTag.PERMISSION.name(), permission);
        // Set after the stored fields, so anything that reads the sign-in flag finds them already
        // stored.
        AccountManager.setSingState(true);
    }

    /** Idles the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms, about 5 s plus idle time. Each round first runs callbacks
        // that OkHttp threads posted to the main looper.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks once more after the last sleep, so an answer that arrives late still passes.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** The activity the app started last, created and resumed. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        // setup() runs create, start and resume with the started intent, so extras reach the
        // activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The content of the popup shown last. */
    protected static View pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Lays the list out, taps a row, and lays it out again so the popup binds its choice. */
    protected static void tap(View root, int listId, int pos) {
        RecyclerView rv = root.findViewById(listId);
        // Rows come from server answers, so wait until row pos exists before laying out.
        waitFor(() -> rv.getAdapter().getItemCount() > pos);
        for (int i = 0; i < 2; i++) {
            // A fixed 1000x2000 size makes rows lay out. findViewHolderForAdapterPosition returns
            // null for a row that is not laid out.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 2000);
            // Clicks only on the first pass. The second pass lays out what the click changed.
            if (i == 0) rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        }
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // A condition that is already true idles the main looper once and returns.
        waitFor(() -> true);
    }

    /** Visible texts of a view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Views that are invisible or gone are skipped with their whole subtree. Order is
        // depth-first, parent before children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
