/*
 * Checks where WelcomeActivity routes: with no stored sign-in it starts LoginActivity, and after
 * signIn it starts MainActivity. Each test polls the main looper until some activity has been
 * started, then lets next() check its class.
 */
package com.brinevio.sousou;

import com.brinevio.sousou.loading.WelcomeActivity;
import com.brinevio.sousou.main.MainActivity;
import com.brinevio.sousou.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The splash routes by sign-in state. */
public class StartTest extends AppTestBase {

    private void splash() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Peeking leaves the intent in place, so next() can still take it and check its class.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    @Test
    public void signedOutGoesToLogin() {
        splash();
        next(LoginActivity.class);
    }

    @Test
    public void signedInGoesHome() {
        // Sign-in data is stored before the splash is built, since the splash routes on it.
        signIn("2", "张师傅", "[117]", "[在岗]");
        splash();
        next(MainActivity.class);
    }
}
