/*
 * Exercises the short-video grid and its player under Robolectric, against a local HTTP server
 * that serves files from a temp folder and logs each request path with its User-Agent. Only
 * ss/1.jpg exists on disk, so that thumbnail loads while other ss paths get a 404. /video/ paths
 * answer with headers but no body, which keeps the player buffering. grid() reaches the grid the
 * way a user does, through the home screen's button. The tests then point adapter items at this
 * server before checking thumbnails, ad-gated taps, exit and playback.
 */
package com.dordelix.songs.latest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.*;
import app.songs.adapter.*;
import app.songs.decoration.GridSpacingItemDecoration;
import app.songs.model.TiktokItem;
import app.ui.listeners.PlayerEventListener;
import com.bumptech.glide.request.Request;
import com.dordelix.songs.latest.Activity.*;
import com.google.android.exoplayer2.*;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class TiktokVideosTest {
    private HttpServer server;
    private String base;
    /**
     * This list is synchronized because the server's handler threads add entries while the test
     * thread reads them.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void serve() throws IOException {
        Path dir = Files.createTempDirectory("tiktok");
        // An 8 by 8 JPEG, the one image the server can return.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", Files.createDirectories(dir.resolve("ss")).resolve("1.jpg").toFile());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            requests.add(path + " " + ex.getRequestHeaders().getFirst("User-Agent"));
            // The request path, without its leading slash, is resolved under the temp folder.
            Path f = dir.resolve(path.substring(1));
            if (Files.isRegularFile(f)) {
                ex.sendResponseHeaders(200, Files.size(f));
                Files.copy(f, ex.getResponseBody());
            } else if (path.startsWith("/video/")) {
                // Promises a 1 MiB body (1 << 20 bytes), writes none and returns without closing.
                // The client therefore stays connected and never receives data.
                ex.sendResponseHeaders(200, 1 << 20);
                return;
            } else ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() { server.stop(0); }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private ActivityController<TiktokVideoListActivity> grid() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The click must start the grid activity, and that started intent is then used to build
        // the grid so any extras from home are kept.
        home.findViewById(R.id.btnTiktokVideos).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TiktokVideoListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TiktokVideoListActivity> c = Robolectric.buildActivity(TiktokVideoListActivity.class, next).setup();
        // Idles the main looper so work posted during setup has run before the tests look at the
        // list.
        idle();
        return c;
    }

    private static void awaitLoad(RecyclerView.ViewHolder h) throws Exception {
        // The Glide request is stored as a tag on the thumbnail view. Polling lasts up to 500
        // rounds of 10 ms, idling the looper each round so completion callbacks run.
        Request r = (Request) h.itemView.findViewById(R.id.imgTiktokThumb).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        for (int i = 0; i < 500 && r.isRunning(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private static int spinner(RecyclerView.ViewHolder h) {
        return h.itemView.findViewById(R.id.progressBarTiktok).getVisibility();
    }

    // Home opens the grid; a served thumbnail hides its spinner, a missing one keeps it
    @Test
    public void gridFromHomeShowsEightyItemsAndLoadsServedThumbnails() throws Exception {
        TiktokVideoListActivity grid = grid().get();
        RecyclerView list = grid.videoList;
        TiktokListAdapter a = (TiktokListAdapter) list.getAdapter();
        assertEquals(80, a.getItemCount());
        String path = grid.getString(R.string.path_tiktok);
        // Index 6 holds file number 7, so item file names count from 1 and sit under the
        // path_tiktok string resource.
        assertEquals(path + "ss/7.jpg", a.items.get(6).thumbUrl);
        assertEquals(path + "video/7.mp4", a.items.get(6).videoUrl);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        GridSpacingItemDecoration deco = (GridSpacingItemDecoration) list.getItemDecorationAt(0);
        assertEquals(2, deco.spanCount);
        // Two columns are set in both the layout manager and the decoration, with one _1sdp
        // dimension in pixels as spacing.
        assertEquals(grid.getResources().getDimensionPixelSize(R.dimen._1sdp), deco.spacing);

        // Items 0 and 1 now point at this server: 1.jpg exists, while 2.jpg gets a 404.
        a.items.set(0, new TiktokItem(base + "ss/1.jpg", base + "video/1.mp4"));
        a.items.set(1, new TiktokItem(base + "ss/2.jpg", base + "video/2.mp4"));
        a.notifyDataSetChanged();
        idle();
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(0);
        awaitLoad(h);
        assertEquals(View.GONE, spinner(h));
        assertNotNull(((ImageView) h.itemView.findViewById(R.id.imgTiktokThumb)).getDrawable());
        // Rebinding the same holder to item 1 shows the spinner again, and after the failed load
        // it stays visible. The request log then proves that 1.jpg was really fetched.
        a.onBindViewHolder(h, 1);
        assertEquals(View.VISIBLE, spinner(h));
        awaitLoad(h);
        assertEquals(View.VISIBLE, spinner(h));
        assertTrue(requests.toString().contains("/ss/1.jpg"));
    }

    // a tap opens that item's player once via no-fill, grid stays; onAdClosed opens too
    @Test
    public void tapOpensPlayerOnceThroughNoFillAndKeepsGrid() {
        TiktokVideoListActivity grid = grid().get();
        assertNull(shadowOf(grid).peekNextStartedActivity());
        TiktokListAdapter a = (TiktokListAdapter) grid.videoList.getAdapter();
        grid.videoList.scrollToPosition(6);
        idle();
        View cell = grid.videoList.findViewHolderForAdapterPosition(6).itemView;
        // Two quick taps must still lead to a single player. The first tap sets adPending, and
        // nothing starts until the looper runs the ad's no-fill result.
        cell.performClick();
        cell.performClick();
        assertTrue(a.adPending);
        assertNull(shadowOf(grid).peekNextStartedActivity());
        idle();
        String path = grid.getString(R.string.path_tiktok);
        Intent play = shadowOf(grid).getNextStartedActivity();
        assertEquals(PlayTiktokVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(path + "ss/7.jpg", play.getStringExtra("tiktokThumbUrlKey"));
        assertEquals(path + "video/7.mp4", play.getStringExtra("tiktokVideoUrlKey"));
        // A later ad load with no tap pending must neither open the player again nor finish the
        // grid.
        a.loadAd();
        idle();
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertFalse(grid.isFinishing());
        a.adPending = true;
        // With adPending set, closing the ad opens the last tapped item's player and starts
        // loading the next ad.
        new TiktokAdListener(a).onAdClosed();
        assertEquals(path + "video/7.mp4", shadowOf(grid).getNextStartedActivity().getStringExtra("tiktokVideoUrlKey"));
        assertTrue(a.interstitialAd.isLoading());
        idle();
        assertNull(shadowOf(grid).getNextStartedActivity());
        int[] shown = {0};
        // A subclass counts show() calls; after a tap, a loaded ad must be shown exactly once.
        a.interstitialAd = new InterstitialAd(grid) { @Override public void show() { shown[0]++; } };
        cell.performClick();
        new TiktokAdListener(a).onAdLoaded();
        assertEquals(1, shown[0]);
    }

    // back and the arrow end the app; each resume asks for a banner ad
    @Test
    public void backKeyAndArrowExitAndBannerReloadsOnResume() {
        ActivityController<TiktokVideoListActivity> c = grid();
        TiktokVideoListActivity grid = c.get();
        // The banner is requested once by setup and once more on each resume.
        assertEquals(1, grid.adView.requestCount);
        c.pause().resume();
        assertEquals(2, grid.adView.requestCount);
        grid.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The killed flag is cleared so that the arrow tap is checked on its own.
        ShadowProcess.clearKilledProcesses();
        grid.findViewById(R.id.imgBack).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // player fetches the video looped 10x with its user agent, keeps position, plays again after stop
    @Test
    public void playerPlaysServedVideoLoopedAndKeepsPosition() throws Exception {
        TiktokVideoListActivity grid = grid().get();
        TiktokListAdapter a = (TiktokListAdapter) grid.videoList.getAdapter();
        a.items.set(0, new TiktokItem(base + "ss/1.jpg", base + "video/1.mp4"));
        // openVideo(0) starts the player with item 0's URLs, which now point at this server.
        a.openVideo(0);
        ActivityController<PlayTiktokVideoActivity> c = Robolectric.buildActivity(PlayTiktokVideoActivity.class, shadowOf(grid).getNextStartedActivity()).setup();
        PlayTiktokVideoActivity p = c.get();
        SimpleExoPlayer player = p.player;
        assertEquals(grid.getColor(R.color.colorBlack), p.getWindow().getStatusBarColor());
        assertSame(player, p.playerView.getPlayer());
        // The player identifies itself with this User-Agent, and the loop waits up to 3 s for that
        // request to arrive.
        String ua = "/video/1.mp4 Exo Player/1.0 (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.0";
        for (int i = 0; i < 300 && !requests.contains(ua); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(requests.contains(ua));
        // The source is repeated 10 times, with one timeline window per repeat.
        assertEquals(10, player.getCurrentTimeline().getWindowCount());
        // The bar stays visible because the server never sends the video body, so playback keeps
        // buffering.
        assertEquals(View.VISIBLE, p.progressBar.getVisibility());
        assertTrue(player.getPlayWhenReady());
        player.seekTo(1234);
        // Pausing clears playWhenReady and stores position 1234. The seek to 0 while paused is
        // overwritten on resume, which shows the stored position is restored.
        c.pause();
        assertFalse(player.getPlayWhenReady());
        player.seekTo(0);
        c.resume();
        assertEquals(1234, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
        // A full stop and restart reuses the same player and plays again; only destroy releases it
        // and sets the field to null.
        c.pause().stop().restart().resume();
        assertSame(player, p.player);
        assertTrue(player.getPlayWhenReady());
        c.pause().stop().destroy();
        assertNull(p.player);
    }

    // bar only in state 2; an error stops, sets play and shows the bar
    @Test
    public void playerEventListenerShowsBarOnlyWhileBufferingAndRestartsOnError() {
        Intent play = new Intent().putExtra("tiktokVideoUrlKey", base + "video/2.mp4");
        PlayTiktokVideoActivity p = Robolectric.buildActivity(PlayTiktokVideoActivity.class, play).setup().get();
        PlayerEventListener l = new PlayerEventListener(p);
        // States 1 to 4 are ExoPlayer's idle, buffering, ready and ended, and only buffering (2)
        // shows the bar.
        for (int state = 1; state <= 4; state++) {
            l.onPlayerStateChanged(true, state);
            assertEquals(state == 2 ? View.VISIBLE : View.GONE, p.progressBar.getVisibility());
        }
        p.player.setPlayWhenReady(false);
        // The player is still buffering, since the server keeps the video request open.
        assertEquals(Player.STATE_BUFFERING, p.player.getPlaybackState());
        ExoPlaybackException e = ExoPlaybackException.createForSource(new IOException());
        // An error leaves the player idle with playWhenReady set to true, and a second error shows
        // the bar.
        l.onPlayerError(e);
        assertEquals(Player.STATE_IDLE, p.player.getPlaybackState());
        assertTrue(p.player.getPlayWhenReady());
        l.onPlayerError(e);
        assertEquals(View.VISIBLE, p.progressBar.getVisibility());
    }
}
