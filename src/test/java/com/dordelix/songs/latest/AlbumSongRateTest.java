/*
 * Robolectric tests that drive the album grid, an album's song list, song taps with and without
 * network or ads, and the back-press rate flow through real activities. The helpers chain: open
 * builds the grid, taps a cell and starts MainActivity from the intent it fired; album then swaps
 * Glide's URL loader, runs the paused AsyncTask executor and idles the looper so the songs are
 * loaded. The rate tests share the myRatePrefs store and inspect dialogs through ShadowDialog's
 * latest dialog.
 */
package com.dordelix.songs.latest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.net.*;
import android.os.Looper;
import android.os.Process;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.*;
import app.songs.adapter.*;
import app.songs.data.VideoStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.*;
import com.dordelix.songs.latest.Activity.*;
import com.google.android.gms.ads.InterstitialAd;
import java.io.InputStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AlbumSongRateTest {

    /**
     * Glide keeps a process-wide singleton; tearing it down after each test drops the replaced
     * registry and any pending requests.
     */
    @After public void end() { Glide.tearDown(); }

    /**
     * Runs tasks already queued on the main looper, such as posted work and AsyncTask results.
     */
    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Scrolling first forces the row to be bound; without it, an off-screen position has no view
     * holder and the lookup returns null.
     */
    View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    Intent next(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    /**
     * Glide stores its request on the view under this tag, and the tests match the request's text
     * for its model with contains.
     */
    String model(View v) {
        return v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString();
    }

    /**
     * Created fresh by open, so background AsyncTask work runs only when a test calls runAll.
     */
    PausedExecutorService bg;

    ActivityController<MainActivity> open(int i) {
        // Must be installed before MainActivity is built, so the activity's background load lands
        // in the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(bg = new PausedExecutorService());
        CategoryListActivity grid = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        row(grid.recyclerView, i).performClick();
        // Starting MainActivity with the grid's own intent carries the album title and JSON extras
        // the real tap set.
        return Robolectric.buildActivity(MainActivity.class, next(grid)).setup();
    }

    MainActivity album(int i) {
        MainActivity main = open(i).get();
        // No adapter yet shows the album load is still queued in bg and has not run.
        assertNull(main.songsAdapter);
        // Routing GlideUrl loads through UnitModelLoader keeps thumbnail requests off the network
        // during the test.
        Glide.get(main).getRegistry().replace(GlideUrl.class, InputStream.class, (ModelLoaderFactory) UnitModelLoader.Factory.getInstance());
        // runAll executes the background load, and idle then delivers its result to the main
        // thread.
        bg.runAll();
        idle();
        return main;
    }

    SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myRatePrefs", 0);
    }

    // Home -> album grid; a tap opens the album; arrow = back.
    @Test
    public void albumGridFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnVideoSongs).performClick();
        CategoryListActivity grid = Robolectric.buildActivity(CategoryListActivity.class, next(home)).setup().get();
        RecyclerView rv = grid.recyclerView;
        GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
        String[] names = {"Amrapali Dubey", "Akshara Singh", "Kajal Raghwani", "Monalisa", "Tanushree", "Anjana Singh"};
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals(2, lm.getSpanCount());
        int s = grid.getResources().getDimensionPixelSize(R.dimen._13sdp);
        for (int i = 0; i < 6; i++) {
            View cell = row(rv, i);
            // The grid has 2 columns with edge spacing s, so column 0 gets left inset s and column
            // 1 gets s - s/2; for example, s = 27 gives 27 and 14.
            assertEquals(i % 2 == 0 ? s : s - s / 2, lm.getLeftDecorationWidth(cell));
            // Covers are looked up by name, album1 to album6, in grid order.
            int cover = grid.getResources().getIdentifier("album" + (i + 1), "drawable", grid.getPackageName());
            assertTrue(model(cell.findViewById(R.id.imgAlbum)).contains("[model=" + cover + ","));
            cell.performClick();
            Intent it = next(grid);
            assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
            assertEquals(names[i], it.getStringExtra("albumTitleKey"));
            // The asset name is the title lowercased with spaces turned into underscores, for
            // example "Amrapali Dubey" becomes "amrapali_dubey.json".
            assertEquals(names[i].toLowerCase().replace(' ', '_') + ".json", it.getStringExtra("albumJsonKey"));
        }
        grid.findViewById(R.id.imgBack).performClick();
        assertTrue(grid.isFinishing());
    }

    // songs with v-id thumbnails; the end appends the list once; links without v bind.
    @Test
    public void songListOfAlbum() {
        // Seeding one null entry lets the test show that the album's songs are appended after
        // existing entries instead of replacing them.
        VideoStore.allVideos.clear();
        VideoStore.allVideos.add(null);
        MainActivity main = album(1);
        assertEquals("Akshara Singh", "" + ((TextView) main.findViewById(R.id.txtAlbum)).getText());
        assertEquals("Akshara Singh song 1", main.songs.get(0).title);
        // The songs sit at indices 1 to 5 after the seeded null, so the first page holds 5 songs.
        assertEquals(main.songs, VideoStore.allVideos.subList(1, 6));
        ImageView thumb = row(main.songsList, 0).findViewById(R.id.imgThumb);
        assertTrue(model(thumb).contains("[model=https://img.youtube.com/vi/gR7EXKAZ4qb/hqdefault.jpg,"));
        assertEquals(0xFF9E9E9E, ((ColorDrawable) thumb.getDrawable()).getColor());
        main.songsList.scrollBy(0, 5);
        assertEquals(5, main.songs.size());
        // Scrolling to the end appends a second page, taking 5 songs to 10, and a further end
        // scroll adds nothing.
        main.songsList.scrollBy(0, 100000);
        assertEquals(10, main.songs.size());
        main.songsList.scrollBy(0, 100000);
        assertEquals(10, main.songs.size());
        // The store still holds the seed plus the first 5 songs, so the second page is not added
        // to it.
        assertEquals(6, VideoStore.allVideos.size());
        // Each link lacks a v value (short form, no v parameter, v without "="), and binding still
        // succeeds with "null" as the thumbnail id.
        for (String link : new String[] {"https://youtu.be/x", "https://www.youtube.com/watch?t=1", "https://www.youtube.com/watch?v"}) {
            main.songs.get(0).link = link;
            main.songsAdapter.notifyItemChanged(0);
            assertTrue(model(row(main.songsList, 0).findViewById(R.id.imgThumb)).contains("/vi/null/"));
        }
    }

    // Offline: toast, Retry dialog re-checks; nothing plays.
    @Test
    public void offlineTapRetries() {
        MainActivity main = album(0);
        ConnectivityManager cm = main.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes ConnectivityReceiver.isConnected report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(main.songsList, 0).performClick();
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        Dialog d = dialog();
        d.onBackPressed();
        // Retry while still offline closes this dialog and opens a fresh one.
        d.findViewById(R.id.btn_retry).performClick();
        Dialog d2 = dialog();
        assertFalse(d.isShowing());
        assertTrue(d2 != d && d2.isShowing());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Retry once online closes the dialog without opening another, so the latest dialog is
        // still d2.
        d2.findViewById(R.id.btn_retry).performClick();
        assertFalse(d2.isShowing());
        assertSame(d2, dialog());
        idle();
        // Even after queued work runs, the offline tap never started the player.
        assertNull(next(main));
    }

    // Online: no-fill or onAdClosed plays the tapped song once.
    @Test
    public void onlineTapPlaysSongOnce() {
        MainActivity main = album(2);
        SongListAdapter a = main.songsAdapter;
        row(main.songsList, 1).performClick();
        // The tap starts an interstitial load and marks an ad as pending instead of opening the
        // player at once.
        assertTrue(a.adPending && a.interstitialAd.isLoading());
        assertNull(next(main));
        // Idling lets the ad load fail to fill, which opens the player for the tapped row.
        idle();
        Intent it = next(main);
        assertEquals(VideoPlayerActivity1.class.getName(), it.getComponent().getClassName());
        assertEquals(main.songs.get(1).link, it.getStringExtra("videoLink"));
        assertEquals(main.songs.get(1).title, it.getStringExtra("videoTitle"));
        assertEquals("https://img.youtube.com/vi/" + main.songs.get(1).link.substring(32) + "/hqdefault.jpg", it.getStringExtra("videoThumb"));
        assertEquals(1, it.getIntExtra("videoPosition", -1));
        // A late onAdClosed after the player already opened starts nothing, so each tap plays its
        // song once.
        new SongAdListener(a).onAdClosed();
        assertNull(next(main));
        row(main.songsList, 2).performClick();
        // Closing the ad for the second tap plays row 2 once, and the later idle adds no second
        // start.
        new SongAdListener(a).onAdClosed();
        idle();
        assertEquals(2, next(main).getIntExtra("videoPosition", -1));
        assertNull(next(main));
        assertFalse(main.isFinishing());
        int[] shown = {0};
        // The stub ad counts show calls so the test can tell when an ad is displayed.
        a.interstitialAd = new InterstitialAd(main) {
            @Override public void show() { shown[0]++; }
        };
        // onAdLoaded shows the ad only while a tap is pending: this call before any tap shows
        // nothing, and the one after the row 3 tap shows it once.
        new SongAdListener(a).onAdLoaded();
        row(main.songsList, 3).performClick();
        new SongAdListener(a).onAdLoaded();
        assertEquals(1, shown[0]);
        new SongAdListener(a).onAdClosed();
        // Closing the shown ad then opens the song that was tapped before it.
        assertEquals(3, next(main).getIntExtra("videoPosition", -1));
    }

    // back count 1 shows the rate dialog; other presses exit.
    @Test
    public void backRatesOnceThenExits() {
        MainActivity main = open(0).get();
        // The process id is captured because leaving the app kills the process, which
        // ShadowProcess records.
        int pid = Process.myPid();
        main.findViewById(R.id.imgBack).performClick();
        // The first back press raises exitCountKey to 1 and shows the rate dialog instead of
        // exiting.
        assertEquals(1, prefs().getInt("exitCountKey", 0));
        assertNotNull(dialog().findViewById(R.id.simpleRatingBar));
        assertFalse(ShadowProcess.wasKilled(pid) || main.isFinishing());
        main.onBackPressed();
        assertEquals(2, prefs().getInt("exitCountKey", 0));
        // The second press, at count 2, kills the process.
        assertTrue(ShadowProcess.wasKilled(pid));
        ShadowProcess.clearKilledProcesses();
        // After the record is cleared, the arrow kills again, so only count 1 shows the dialog.
        main.findViewById(R.id.imgBack).performClick();
        assertTrue(ShadowProcess.wasKilled(pid));
    }

    /**
     * Opens the rate dialog, sets the stars, and checks that the rating change alone closed the
     * dialog.
     */
    void rate(MainActivity main, float stars) {
        main.showRateDialog();
        Dialog d = dialog();
        ((RatingBar) d.findViewById(R.id.simpleRatingBar)).setRating(stars);
        idle();
        assertFalse(d.isShowing());
    }

    // full-screen transparent dialog: close, below 3, 3+ market or toast.
    @Test
    public void rateDialogRules() {
        MainActivity main = open(0).get();
        main.onBackPressed();
        Dialog d = dialog();
        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        // -1 is MATCH_PARENT for both dimensions, and a background colour of 0 is fully
        // transparent.
        assertTrue(lp.width == -1 && lp.height == -1);
        assertEquals(0, ((ColorDrawable) d.getWindow().getDecorView().getBackground()).getColor());
        d.findViewById(R.id.imgClose).performClick();
        assertFalse(d.isShowing());
        // Below 3 stars, isClickedBelow3 is recorded, review stays unset and the store is not
        // opened.
        rate(main, 2);
        assertTrue(prefs().getBoolean("isClickedBelow3", false));
        assertFalse(prefs().contains("review"));
        assertNull(next(main));
        // 3 stars or more stores review as "true" and opens the market details page for the app's
        // package.
        rate(main, 3);
        assertEquals("true", prefs().getString("review", ""));
        Intent it = next(main);
        assertEquals("market://details?id=com.dordelix.songs.latest", it.getDataString());
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // 5-star rating reaches the fallback toast.
        shadowOf(main.getApplication()).checkActivities(true);
        rate(main, 5);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    // onRestart asks from 3 views unless reviewed; low rating: at 1, 4n.
    @Test
    public void restartAsksAgain() {
        ActivityController<MainActivity> c = open(0);
        // Each restart yields 1 if it shows a new dialog: 2 views gives no, 5 views with review
        // "true" gives no, and 3 views gives yes twice.
        String shown = "" + restart(c, false, 2) + restart(c, true, 5) + restart(c, false, 3) + restart(c, false, 3);
        prefs().edit().putBoolean("isClickedBelow3", true).commit();
        // With a low rating recorded, reviewBelow3Count rises on each restart up to 8, and the
        // dialog shows only at counts 1, 4 and 8.
        for (int n = 0; n < 8; n++) shown += restart(c, false, 3);
        assertEquals("001110010001", shown);
        assertEquals(8, prefs().getInt("reviewBelow3Count", 0));
    }

    /**
     * Writes review and the view count, runs the restart lifecycle, and returns 1 if a new latest
     * dialog appeared.
     */
    int restart(ActivityController<MainActivity> c, boolean review, int views) {
        prefs().edit().putString("review", "" + review).putInt("videoViewCountKey", views).commit();
        Dialog before = dialog();
        c.pause().stop().restart().resume();
        // Comparing references to the latest dialog detects a new one even when earlier dialogs
        // are still around.
        return dialog() != before ? 1 : 0;
    }
}
