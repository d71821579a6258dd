/*
 * Tests login through the user page against the stub panel. A right password fills the account
 * fields and a restart logs in again from saved state. Device login picks the account by
 * ANDROID_ID, and each refused login shows its own reason. Logout clears the session, the groups
 * and the saved login flag. Most checks read TextViews by id name through AppDriver.view.
 */
package org.sopcast.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.TextView;

import app.config.PrefKeys;
import app.config.store.GroupStore;
import app.live.core.data.AuthHolder;
import app.live.util.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LoginTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver();
        app.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    @Test
    public void rightPasswordShowsTheAccountAndARestartLogsInAgain() {
        app.login("alice", "secret1");
        assertEquals("Gold TV", text("service_name"));
        assertEquals("North Reseller", text("reseller"));
        assertEquals("alice", text("username"));
        assertEquals("Enabled", text("user_status"));
        // The number of days depends on the current date, so only the ending is checked.
        assertTrue(text("expire_notice").endsWith("days left"));
        assertEquals("+1 555 0100", text("phone"));
        assertEquals("www.goldtv.example", text("website"));
        app.waitFor(() -> GroupStore.groups != null);

        // The groups are cleared before the restart, so the wait below proves the new activity
        // loaded them again without a new login.
        GroupStore.groups = null;
        app.restart();
        app.waitFor(() -> GroupStore.groups != null);
        app.view("menuTabButton").performClick();
        app.settle();
        assertEquals("alice", text("username"));
    }

    @Test
    public void deviceLoginFindsTheAccountOfThisDevice() {
        // The ANDROID_ID set here decides which account the device login finds.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-dave");
        app.view("menuTabButton").performClick();
        app.activity.userFragment.loginFragment.deviceLoginButton.performClick();
        app.waitFor(() -> AuthHolder.authInfo != null);
        app.settle();
        assertEquals("dave", text("username"));

        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "unknown");
        // After a login the user page shows the account, and page 0 holds the form with the device
        // login button.
        app.activity.userFragment.pager.setCurrentItem(0);
        app.activity.userFragment.loginFragment.deviceLoginButton.performClick();
        app.waitFor(() -> Prefs.getInt(PrefKeys.loginErrorCode, 0) == -11);
        app.settle();
        assertEquals("No such account", text("login_error"));
    }

    @Test
    public void eachRefusedLoginSaysWhy() {
        // Each row holds a username, a password and the expected message. The message is checked
        // right after the click, with no wait, so these checks happen before any request.
        String[][] form = {{"", "secret1", "Username cannot be blank"}, {"ali", "secret1", "Username must have at least 4 characters"},
                {"alice", "", "Password cannot be blank"}, {"alice", "abc", "Password must have at least 4 characters"}};
        for (String[] entry : form) {
            app.view("menuTabButton").performClick();
            ((TextView) app.view("et_username")).setText(entry[0]);
            ((TextView) app.view("et_password")).setText(entry[1]);
            app.view("username_login_submit_btn").performClick();
            assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
        }
        app.login("alice", "wrong");
        assertEquals("Wrong password", text("login_error"));
        app.login("nobody", "secret1");
        assertEquals("No such account", text("login_error"));

        // This account's answer stores -12 and shows 0 hours left. The user page then shows the
        // account, so it is turned back to the form before the next login.
        app.login("carol", "secret3");
        assertEquals(-12, Prefs.getInt(PrefKeys.loginErrorCode, 0));
        assertEquals("0 hours left", text("expire_notice"));
        app.activity.userFragment.pager.setCurrentItem(0);
        app.login("dave", "secret4");
        // For this account the status is shown, but no groups are ever loaded.
        assertEquals("Disabled", text("user_status"));
        app.settle();
        assertNull(GroupStore.groups);

        // With the server stopped, the next login fails with the message for an unreachable
        // server.
        app.server.stop();
        app.activity.userFragment.pager.setCurrentItem(0);
        app.login("alice", "secret1");
        assertEquals("The server cannot be reached", text("login_error"));
    }

    @Test
    public void logoutForgetsTheLoginAndReturnsToTheForm() {
        app.login("alice", "secret1");
        app.waitFor(() -> GroupStore.groups != null);
        // Logout must clear the in-memory login, the groups, the session token and the saved flag.
        // It must also empty the password field, show the form again and leave the group list
        // empty.
        app.view("logout").performClick();
        app.settle();
        assertNull(AuthHolder.authInfo);
        assertNull(GroupStore.groups);
        assertNull(SopCast.sessionManager.token);
        assertEquals(0, Prefs.getInt(PrefKeys.loggedIn, 0));
        assertEquals("", text("et_password"));
        assertNotNull(app.view("username_login_submit_btn"));
        assertEquals(0, app.activity.menuFragment.groupList.getCount());
    }
}
