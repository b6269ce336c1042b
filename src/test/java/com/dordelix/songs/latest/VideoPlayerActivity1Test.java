/*
 * Tests the YouTube player screen with a LocalYouTubePlayer under Robolectric. It checks how the
 * link becomes a video id, the view counter in shared preferences, the play button, time and seek
 * bar updates, full screen, related videos and ads. Each test starts with five stored videos
 * linked as watch?v=vid0 to vid4 and clears the static store afterwards. Glide requests are
 * paused, so thumbnails never load but their requests can still be inspected. open() runs the
 * whole lifecycle through setup, while a test that needs the state before resume builds and
 * creates the activity itself.
 */
package com.dordelix.songs.latest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import app.songs.adapter.RelatedVideoAdapter;
import app.songs.adapter.VideoAdListener;
import app.songs.data.VideoStore;
import app.songs.model.VideoItem;

import com.bumptech.glide.Glide;
import com.dordelix.songs.latest.Activity.VideoPlayerActivity1;
import com.dordelix.songs.latest.Broadcastz.ConnectivityReceiver;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.LocalYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer;

import java.time.Duration;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivity1Test {
    /**
     * The id is the v parameter, ID; t=10 is ignored.
     */
    static final String LINK = "https://www.youtube.com/watch?v=ID&t=10";

    @Before
    public void fillStore() {
        // Paused requests keep their model, so the related test can read thumbnail URLs from the
        // view tags without any network.
        Glide.with(RuntimeEnvironment.getApplication()).pauseAllRequests();
        for (int i = 0; i < 5; i++) {
            VideoItem v = new VideoItem();
            v.title = "Song " + i;
            v.link = "https://www.youtube.com/watch?v=vid" + i;
            VideoStore.allVideos.add(v);
        }
    }

    @After
    public void clearStore() {
        VideoStore.allVideos.clear();
    }

    static Intent link(String link) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity1.class)
                .putExtra("videoLink", link).putExtra("videoTitle", "Title");
    }

    static ActivityController<VideoPlayerActivity1> open(Intent intent) {
        return Robolectric.buildActivity(VideoPlayerActivity1.class, intent).setup();
    }

    static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts screen creations, kept in the myRatePrefs preferences, and is 0 before any screen has
     * opened.
     */
    static int viewCount() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myRatePrefs", Context.MODE_PRIVATE)
                .getInt("videoViewCountKey", 0);
    }

    static int icon(VideoPlayerActivity1 a) {
        // Returns the resource id the play button's current drawable was made from, which tells
        // ic_play from ic_pause.
        return shadowOf(a.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensVideoAndCountsEachCreation() {
        VideoPlayerActivity1 a = open(link(LINK)).get();
        LocalYouTubePlayer p = (LocalYouTubePlayer) a.player;
        assertEquals("Title", a.titleText.getText().toString());
        assertEquals("ID", p.videoId);
        assertEquals(YouTubePlayer.PlayerStyle.MINIMAL, p.style);
        assertTrue(p.showFullscreenButton);
        assertSame(a.playerEventListener, p.playerStateChangeListener);
        assertSame(a.playbackListener, p.playbackEventListener);
        assertEquals(View.VISIBLE, a.playerLayout.getVisibility());
        // Each creation adds one, so a second screen makes the count 2.
        assertEquals(1, viewCount());
        open(link(LINK));
        assertEquals(2, viewCount());
    }

    @Test // the last v wins; no URL leaves the id empty, the screen still builds
    public void idIsLastVAndBadLinkLeavesItEmpty() {
        // With two v values, the later one, B, is used.
        assertEquals("B", open(link("https://www.youtube.com/watch?v=A&t=10&v=B")).get().videoId);
        VideoPlayerActivity1 a = open(link("no url")).get();
        assertEquals("", ((LocalYouTubePlayer) a.player).videoId);
        assertEquals("Title", a.titleText.getText().toString());
        // Related videos still fill 4 cells when the link cannot be parsed.
        assertEquals(4, a.relatedList.getChildCount());
    }

    @Test // nothing before the player arrives
    public void playButtonPausesAndPlays() {
        ActivityController<VideoPlayerActivity1> c = Robolectric.buildActivity(VideoPlayerActivity1.class, link(LINK)).create();
        VideoPlayerActivity1 a = c.get();
        // Only create has run, so the player layout is still INVISIBLE and there is no player yet;
        // the tap just sets the pause icon.
        assertEquals(View.INVISIBLE, a.playerLayout.getVisibility());
        a.playButton.performClick();
        assertEquals(R.drawable.ic_pause, icon(a));
        c.start().resume().visible();
        LocalYouTubePlayer p = (LocalYouTubePlayer) a.player;
        // After resume the player plays, and each tap then toggles both playing and the icon.
        assertTrue(p.playing);
        a.playButton.performClick();
        assertFalse(p.playing);
        assertEquals(R.drawable.ic_play, icon(a));
        a.playButton.performClick();
        assertTrue(p.playing);
        assertEquals(R.drawable.ic_pause, icon(a));
    }

    @Test // time left, bar follows every 100 ms until destroyed; seek also past 6 h
    public void timeAndSeekBarFollowPlayback() {
        ActivityController<VideoPlayerActivity1> c = open(link(LINK));
        VideoPlayerActivity1 a = c.get();
        LocalYouTubePlayer p = (LocalYouTubePlayer) a.player;
        // A duration of 4,000,000 ms and a position of 275,000 ms leave 3,725,000 ms, shown as
        // -1:02:05. The ratio 275,000 / 4,000,000 is 6.875 %, cut down to 6.
        p.durationMillis = 4_000_000;
        p.positionMillis = 275_000;
        idleFor(100);
        assertEquals("-1:02:05", a.timeText.getText().toString());
        assertEquals(6, a.seekBar.getProgress());
        // With 125,000 ms left the text is -02:05 with no hour part, and 96.875 % gives 96.
        p.positionMillis = 3_875_000;
        idleFor(100);
        assertEquals("-02:05", a.timeText.getText().toString());
        assertEquals(96, a.seekBar.getProgress());
        // Seeking to 25 % of 4,000,000 gives 1,000,000 ms.
        a.seekBar.setProgress(25);
        shadowOf(a.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar);
        assertEquals(1_000_000, p.positionMillis);
        // For a 10 hour duration, 75 % is 27,000,000 ms. The product 75 times 36,000,000 is 2.7
        // billion, past the int limit of about 2.1 billion, yet the seek must still land on the
        // right value.
        p.durationMillis = 36_000_000;
        a.seekBar.setProgress(75);
        shadowOf(a.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar);
        assertEquals(27_000_000, p.positionMillis);
        // Destroy releases the player. After 300 ms more the text keeps its last value, so the 100
        // ms updates have stopped.
        c.pause().stop().destroy();
        assertTrue(p.released);
        p.positionMillis = 0;
        idleFor(300);
        assertEquals("-02:05", a.timeText.getText().toString());
    }

    @Test
    public void fullScreenThenBackTwice() {
        VideoPlayerActivity1 a = open(link(LINK)).get();
        // Full screen switches to sensor landscape. The first back returns to portrait and clears
        // isFullScreen without finishing; only a second back finishes.
        a.fullScreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertFalse(a.isFullScreen);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void relatedTapOpensThatVideoAndFinishes() {
        VideoPlayerActivity1 a = open(link(LINK)).get();
        RelatedVideoAdapter r = (RelatedVideoAdapter) a.relatedList.getAdapter();
        // Expects four different videos, all taken from the store.
        assertEquals(4, new HashSet<>(r.videos).size());
        assertTrue(VideoStore.allVideos.containsAll(r.videos));
        // Cells start one _6sdp spacing from the top left, and the first two sit side by side in
        // one row.
        int space = (int) a.getResources().getDimension(R.dimen._6sdp);
        View first = a.relatedList.getChildAt(0), second = a.relatedList.getChildAt(1);
        assertEquals(space, first.getLeft());
        assertEquals(space, first.getTop());
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getRight());
        for (int i = 0; i < 4; i++) {
            // Each related thumbnail URL replaces the watch URL prefix with the
            // img.youtube.com/vi/ path and adds /mqdefault.jpg. The paused Glide request's
            // description names that URL as the model.
            String thumb = r.videos.get(i).link.replace("https://www.youtube.com/watch?v=", "https://img.youtube.com/vi/") + "/mqdefault.jpg";
            View image = a.relatedList.getChildAt(i).findViewById(R.id.imgThumb);
            assertTrue(String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("[model=" + thumb + ","));
        }
        // The tap posts its work, so no activity starts until the looper idles. After that the
        // next screen starts and this one finishes.
        a.relatedList.getChildAt(2).performClick();
        assertNull(shadowOf(a).peekNextStartedActivity());
        idleFor(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertTrue(a.isFinishing());
        VideoPlayerActivity1 b = open(next).get();
        assertEquals(r.videos.get(2).title, b.titleText.getText().toString());
        assertEquals(r.videos.get(2).link.substring(32), ((LocalYouTubePlayer) b.player).videoId);
        assertEquals("https://img.youtube.com/vi/" + r.videos.get(2).link.substring(32) + "/mqdefault.jpg", next.getStringExtra("videoThumb"));
        int[] shown = {0};
        r.interstitialAd = new InterstitialAd(a) { @Override public void show() { shown[0]++; } };
        // Without adPending a loaded ad is not shown; with adPending set, show() runs once.
        new VideoAdListener(r).onAdLoaded();
        r.adPending = true;
        new VideoAdListener(r).onAdLoaded();
        assertEquals(1, shown[0]);
    }

    @Test // links without a query or a v value give a null id; one stored video gives no related
    public void linksWithoutIdAndSmallStore() {
        // Store links lack a query or a v value too, yet the related list still fills 4 cells.
        for (int i = 0; i < 5; i++) VideoStore.allVideos.get(i).link = i % 2 == 0 ? "https://youtu.be/x" : "https://www.youtube.com/watch?v";
        for (String l : new String[] {"https://youtu.be/x", "https://www.youtube.com/watch?v"}) {
            VideoPlayerActivity1 a = open(link(l)).get();
            assertNull(((LocalYouTubePlayer) a.player).videoId);
            assertEquals(4, a.relatedList.getChildCount());
        }
        VideoStore.allVideos.subList(1, 5).clear();
        // With only one video in the store, no related cells are made.
        assertEquals(0, open(link(LINK)).get().relatedList.getChildCount());
    }

    @Test // banner requested on each resume
    public void resumeRequestsBanner() {
        ActivityController<VideoPlayerActivity1> c = open(link(LINK));
        assertEquals(1, ((AdView) c.get().mAdView).requestCount);
        // The screen registers itself as ConnectivityReceiver's listener.
        assertSame(c.get(), ConnectivityReceiver.connectivityListener);
        c.pause().resume();
        assertEquals(2, ((AdView) c.get().mAdView).requestCount);
    }
}
