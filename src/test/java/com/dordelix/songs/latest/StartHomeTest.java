/*
 * Robolectric tests for the enter and home screens. They cover start-button and ad-callback
 * handoffs, privacy-link handling, the double-back exit, topic subscription, the drawer and
 * buttons, and the offline toast plus retry dialog on each screen in turn. Static helpers fake
 * network state on the shadow ConnectivityManager, advance the main looper by a given time, and
 * name the next started activity. For chooser intents, next reports the wrapped action and data
 * instead.
 */
package com.dordelix.songs.latest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dordelix.songs.latest.Activity.*;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.listeners.EnterAdListener;
import app.ui.listeners.SubscribeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {
    static final String OFFLINE = "No internet connection!", BACK = "Please click BACK again to exit";

    /**
     * Advances the looper clock and runs the tasks due by then; idle(0) runs only what is already
     * due.
     */
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static <T extends Activity> T start(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }

    /**
     * Returns the target class of the next intent. A chooser has no component, so the wrapped
     * EXTRA_INTENT's action and data string are returned instead, matching the privacy check's
     * expected text.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName()
                : i.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction() + " " + i.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString();
    }

    /**
     * The drawer animates, so it needs looper time and a computeScroll pass before isDrawerOpen
     * reflects the final state.
     */
    static boolean drawerOpen(HomeActivity h) {
        idle(1000);
        h.drawerLayout.computeScroll();
        idle(0);
        return h.drawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Polls up to 300 times, sleeping 10 ms of real time and idling 10 ms of looper time each
     * round, for work finished on other threads such as image loads; it returns the final check.
     */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        return done.getAsBoolean();
    }

    /**
     * A dialog wraps its context, so the base context is the activity that owns it.
     */
    static Object owner(Dialog d) { return ((ContextWrapper) d.getContext()).getBaseContext(); }

    static void online(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Online means a connected Wi-Fi NetworkInfo; offline means no active network at all.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void startOpensHomeAndAdCallbacksOpenHomeOnceOnlyAfterTap() {
        EnterACtivity e = start(EnterACtivity.class, null);
        idle(0);
        EnterAdListener l = new EnterAdListener(e);
        // Ad callbacks before the start tap open nothing.
        l.onAdClosed();
        l.onAdFailedToLoad(3);
        assertNull(next(e));
        assertFalse(e.isFinishing());
        // The tap itself opens Home and finishes the enter screen.
        e.startButton.performClick();
        assertEquals(HomeActivity.class.getName(), next(e));
        assertTrue(e.isFinishing());
        // Each tap arms one ad callback: the first callback after a tap opens Home again, and
        // later callbacks do nothing.
        l.onAdClosed();
        assertEquals(HomeActivity.class.getName(), next(e));
        assertFalse(e.adShown);
        e.startButton.performClick();
        next(e);
        l.onAdFailedToLoad(3);
        assertEquals(HomeActivity.class.getName(), next(e));
        l.onAdClosed();
        l.onAdFailedToLoad(3);
        assertNull(next(e));
    }

    @Test
    public void privacyOpensChooserOrLongToastOnEnterAndHomeDrawer() {
        String view = Intent.ACTION_VIEW + " " + RuntimeEnvironment.getApplication().getString(R.string.privacy);
        EnterACtivity e = start(EnterACtivity.class, null);
        HomeActivity h = start(HomeActivity.class, null);
        // In pass 0 a browser resolves the view intent. Pass 0 ends by turning on checkActivities,
        // so in pass 1 both starts fail and a long toast shows instead.
        for (int pass = 0; pass < 2; pass++) {
            e.privacyText.performClick();
            h.menuButton.performClick();
            assertTrue(drawerOpen(h));
            h.menuPrivacyLayout.performClick();
            // Enter opens the privacy chooser at once.
            assertEquals(pass == 0 ? view : null, next(e));
            // Home opens it 500 ms after the drawer tap: nothing has started at 490 ms, and the
            // intent appears at 500 ms.
            idle(490);
            assertNull(next(h));
            idle(10);
            assertEquals(pass == 0 ? view : null, next(h));
            assertFalse(drawerOpen(h));
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        }
        // The two failed starts in pass 1, one per screen, each show the same long toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("No application can handle this request. Please install a webbrowser"));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesEnterAndHome() {
        EnterACtivity e = start(EnterACtivity.class, null);
        HomeActivity h = start(HomeActivity.class, null);
        int pid = Process.myPid();
        // The first back only toasts; a second press inside the window exits.
        e.onBackPressed();
        assertEquals(BACK, ShadowToast.getTextOfLatestToast());
        idle(2000);
        // A press exactly 2000 ms later is outside the window, so it doesn't kill the process and
        // instead re-arms with a new toast.
        e.onBackPressed();
        assertFalse(ShadowProcess.wasKilled(pid));
        idle(1900);
        e.onBackPressed();
        // 1900 ms after the re-armed press is inside the window, so the process is killed.
        assertTrue(ShadowProcess.wasKilled(pid));
        assertEquals(2, ShadowToast.shownToastCount());
        h.menuButton.performClick();
        assertTrue(drawerOpen(h));
        // With the drawer open, back closes it and still shows a toast.
        h.onBackPressed();
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(drawerOpen(h));
        idle(1000);
        h.onBackPressed();
        assertFalse(h.isFinishing());
        h.menuButton.performClick();
        idle(100);
        h.onBackPressed();
        assertFalse(drawerOpen(h));
        assertTrue(h.isFinishing());
    }

    @Test
    public void enterSubscribesToAllAndLogsOutcome() {
        EnterACtivity e = start(EnterACtivity.class, null);
        idle(0);
        // Start-up subscribes the app to the topic "all".
        assertTrue(FirebaseMessaging.getInstance().topics.contains("all"));
        // A failed subscription task is logged under tag msg111, after the success line logged at
        // start-up.
        new SubscribeListener(e).onComplete(Tasks.forException(new Exception()));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("msg111");
        assertEquals("Subscribed", logs.get(0).msg);
        assertEquals("Subscribe failed!", logs.get(1).msg);
    }

    @Test
    public void homeDrawerButtonsImagesAndBanner() throws Exception {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity h = c.get();
        h.menuButton.performClick();
        assertTrue(drawerOpen(h));
        // The Home item only closes the drawer and opens nothing.
        h.menuHomeLayout.performClick();
        assertFalse(drawerOpen(h));
        assertNull(next(h));
        h.videoSongsButton.performClick();
        assertEquals(CategoryListActivity.class.getName(), next(h));
        h.tiktokButton.performClick();
        assertEquals(TiktokVideoListActivity.class.getName(), next(h));
        // Images load off the main thread, so await polls until all three views have drawables.
        assertTrue(await(() -> h.headerImage.getDrawable() != null && h.tiktokButton.getDrawable() != null
                && h.videoSongsButton.getDrawable() != null));
        // The banner requests once at setup and again on each resume.
        assertEquals(1, h.adView.requestCount);
        c.pause().resume();
        assertEquals(2, h.adView.requestCount);
    }

    @Test
    public void offlineScreensShowToastAndStickyRetryDialog() throws Exception {
        // Walks through Home, the album grid, an album and then the player, going offline before
        // each screen starts.
        Activity a = start(EnterACtivity.class, null);
        ((EnterACtivity) a).startButton.performClick();
        for (int k = 0; k < 4; k++) {
            online(false);
            Intent in = shadowOf(a).getNextStartedActivity();
            // Starts whatever screen the previous one launched, so the chain follows the real
            // navigation.
            a = start(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in);
            assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
            Dialog d = ShadowDialog.getLatestDialog();
            assertSame(a, owner(d));
            // Neither back nor an outside touch dismisses the retry dialog.
            d.onBackPressed();
            assertTrue(d.isShowing());
            assertFalse(shadowOf(d).isCancelableOnTouchOutside());
            // Retry while offline replaces the dialog with a new one.
            d.findViewById(R.id.btn_retry).performClick();
            assertFalse(d.isShowing());
            Dialog d2 = ShadowDialog.getLatestDialog();
            assertTrue(d2 != d && d2.isShowing());
            online(true);
            // Retry once online closes the dialog and opens no other.
            d2.findViewById(R.id.btn_retry).performClick();
            assertFalse(d2.isShowing());
            assertSame(d2, ShadowDialog.getLatestDialog());
            online(false);
            // A connectivity broadcast while offline reopens a dialog on the current screen.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle(0);
            assertTrue(ShadowDialog.getLatestDialog() != d2 && ShadowDialog.getLatestDialog().isShowing());
            // Each screen adds three offline toasts to the running count.
            assertEquals(3 * (k + 1), ShadowToast.shownToastCount());
            online(true);
            // Back online, the test taps through to the next screen: Home's video button, then the
            // first album or song once the list has filled; the last screen taps nothing.
            RecyclerView list = a.findViewById(k == 1 ? R.id.recyclerAlbumList : R.id.recyclerSongs);
            if (k == 0) ((HomeActivity) a).videoSongsButton.performClick();
            else if (k < 3 && await(() -> list.getChildCount() > 0)) list.getChildAt(0).performClick();
            idle(0);
        }
    }

    @Test
    public void broadcastReachesScreenInFrontAndOnlineShowsNothing() {
        online(true);
        start(HomeActivity.class, null);
        Activity front = start(CategoryListActivity.class, null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        // A broadcast while online shows neither a dialog nor a toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
        online(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
        // Exactly one dialog appears, and it belongs to the grid in front, not to Home started
        // before it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertSame(front, owner(ShadowDialog.getLatestDialog()));
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
    }
}
