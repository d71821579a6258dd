/*
 * Runs the app end to end under Robolectric. The constructor clears the static state the app
 * keeps, copies stubs/panel into a fresh temporary directory, starts a PanelServer on it and
 * passes its address through a system property. After that, start builds the activity. Tests find
 * views by id name or by text with view, act on them, and then pump the main looper with settle or
 * waitFor, because the panel's answers are posted back to the main thread. screen turns what is
 * visible into one string for assertions. stop must run after each test so that the activity and
 * the server are shut down.
 */
package org.sopcast.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.PrefKeys;
import app.config.store.GroupStore;
import app.live.core.data.AuthHolder;
import app.live.menu.MenuFragment;
import app.live.menu.VodFragment;
import app.live.tv.data.ChannelData;
import app.live.util.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

/** Runs the app as a user would: the panel stand-in on a copy of stubs/panel, the main activity, and what its screen shows. */
public class AppDriver {
    /**
     * Each driver has its own temporary copy, so a test may rewrite files here, such as
     * release.properties, to change what the server answers without affecting other tests.
     */
    public final File data;
    public PanelServer server;
    public ActivityController<SopCast> controller;
    public SopCast activity;

    public AppDriver() throws IOException {
        // These statics can keep values left by an earlier test, such as loaded groups, login info
        // or hint counters, so they are reset before the app starts.
        SopCast.accessGranted = false;
        SopCast.manualUpdateCheck = false;
        VodFragment.searchMode = false;
        VodFragment.restrictedHintCount = 0;
        MenuFragment.restrictedTipCount = 0;
        MenuFragment.favTipCount = 0;
        GroupStore.groups = null;
        ChannelData.groups = null;
        AuthHolder.authInfo = null;
        data = Files.createTempDirectory("panel").toFile();
        try (var files = Files.walk(new File("stubs/panel").toPath())) {
            // Files.walk lists every directory before its contents. Files.copy on a directory
            // creates it empty, so its children have a place to land. Only the root is skipped,
            // because it already exists.
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(new File("stubs/panel").toPath().relativize(from));
                if (!Files.isDirectory(to)) {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // Port 0 lets the system choose a free port, and url() reports the address actually used.
        server = PanelServer.start(0, data);
        // This is set before any activity is built, so the app started by start talks to this
        // server.
        System.setProperty(SopCast.SERVER_URL_PROPERTY, server.url());
    }

    public SopCast start() {
        // setup takes the activity through create, start and resume. settle then runs what those
        // steps posted.
        controller = Robolectric.buildActivity(SopCast.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Closes the app and starts it again, as a user would. */
    public SopCast restart() {
        // The server and its data stay up, so the new activity sees the same panel and the same
        // saved preferences.
        controller.pause().stop().destroy();
        return start();
    }

    public void stop() {
        // controller is still null if start was never called. The server is stopped in either
        // case.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Logs in from the user page's form and waits for the panel's answer to be shown. */
    public void login(String user, String password) {
        view("menuTabButton").performClick();
        ((TextView) view("et_username")).setText(user);
        ((TextView) view("et_password")).setText(password);
        // The old code is removed so the wait below reacts only to this attempt. While the key is
        // absent the default 1 means no answer yet, and any other stored value ends the wait.
        Prefs.remove(PrefKeys.loginErrorCode);
        view("username_login_submit_btn").performClick();
        waitFor(() -> Prefs.getInt(PrefKeys.loginErrorCode, 1) != 1);
        settle();
    }

    /** Lets the main thread run what the panel's answers posted. */
    public void settle() {
        // Eight rounds of 100 ms of looper time, with short real sleeps between them, give
        // background threads time to post their results, and those posts run in the next round.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(15);
        }
    }

    public void waitFor(BooleanSupplier condition) {
        // The condition is polled for up to 10 s of wall-clock time. Each round advances the main
        // looper by 20 ms so posted results become visible, and a timeout fails the test instead
        // of hanging it.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("waited in vain");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the interruption is not lost; the caller's loop
            // carries on.
            Thread.currentThread().interrupt();
        }
    }

    /** The view of that id name, or else of that text: in the dialog shown, else on the screen, else hidden in the activity. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        // A name starting with android: is looked up among framework ids after its 8-character
        // prefix is cut off. A name with no such id gives 0, and is then matched as text.
        int id = idName.startsWith("android:") ? activity.getResources().getIdentifier(idName.substring(8), "id", "android")
                : activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so its views win over screen views with the same id
        // or text.
        View found = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), id, idName) : null;
        found = found != null ? found : find(activity.getWindow().getDecorView(), id, idName);
        // If nothing shown matched and the id is known, findViewById also returns hidden views. A
        // text lookup (id 0) that found nothing gives null.
        return (T) (found != null || id == 0 ? found : activity.findViewById(id));
    }

    private static View find(View view, int id, String text) {
        if (!view.isShown()) {
            return null;
        }
        // With a known id only the id counts. Otherwise a TextView whose whole text equals the
        // name matches, so a key labelled R is found by view("R").
        if (id != 0 ? view.getId() == id : view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A ViewPager keeps neighbouring pages attached and visible, so only the child
                // under the current scroll is searched.
                if (!(group instanceof ViewPager) || isCurrentPage((ViewPager) group, group.getChildAt(i))) {
                    View found = find(group.getChildAt(i), id, text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private static boolean isCurrentPage(ViewPager pager, View page) {
        // For example, with 960-wide pages and scrollX 960, the second page, spanning 960 to 1920,
        // is the current one.
        return page.getLeft() <= pager.getScrollX() && pager.getScrollX() < page.getRight();
    }

    /** The texts that the screen shows: the side menu and the page shown, a dialog, the focused view, the last message, the player. */
    public String screen() {
        StringBuilder text = new StringBuilder();
        texts(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("\n[dialog]");
            texts(dialog.getWindow().getDecorView(), text);
        }
        View focus = activity.getWindow().getDecorView().findFocus();
        // Views without an id are skipped, because they have no resource entry name to print.
        if (focus != null && focus.getId() != View.NO_ID) {
            text.append("\n[focus] ").append(activity.getResources().getResourceEntryName(focus.getId()));
        }
        // The latest toast stays reported until ShadowToast.reset, so an older message can still
        // appear here.
        if (ShadowToast.getTextOfLatestToast() != null) {
            text.append("\n[message] ").append(ShadowToast.getTextOfLatestToast());
        }
        // The system player counts only while its view is shown; otherwise the second player is
        // reported if it has a source.
        if (activity.videoView.isShown()) {
            text.append("\n[playing, system player] ").append(shadowOf(activity.videoView).getVideoURIString());
        } else if (activity.secondPlayer.getSource() != null) {
            text.append("\n[playing, second player] ").append(activity.secondPlayer.getSource());
        }
        return text.toString().trim();
    }

    private static void texts(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Any field whose input type has the password variation bit prints *** instead of its
            // text.
            boolean secret = (((TextView) view).getInputType() & android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0;
            String shown = secret ? "***" : ((TextView) view).getText().toString();
            // Checked or focused views are bracketed, so a focused Update now button prints as
            // [Update now].
            boolean on = view instanceof Checkable ? ((Checkable) view).isChecked() : view.isFocused();
            text.append(on ? " [" + shown + "]" : " " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A line break before the side menu and before each pager splits the output into lines
            // that tests index, such as split("\n")[1].
            if (group.getId() == com.p2braz.tv2.R.id.sideMenu || group instanceof ViewPager) {
                text.append('\n');
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!(group instanceof ViewPager) || isCurrentPage((ViewPager) group, group.getChildAt(i))) {
                    texts(group.getChildAt(i), text);
                }
            }
        }
    }
}
