/*
 * Plays one YouTube video chosen by a link in the launching intent, with its own play/pause
 * button, remaining-time label and seek bar laid over the player view. Beside it sits a two-column
 * grid of up to four related videos drawn at random from VideoStore.allVideos. onCreate takes the
 * video id from the link's "v" query parameter, starts player initialization and counts the view
 * in shared preferences. The player arrives later through onInitializationSuccess, which loads the
 * video and starts a 100 ms loop that keeps the label and bar in step with playback. The player
 * field stays null until then, so each path that touches it either checks for null or swallows the
 * exception.
 */
package com.dordelix.songs.latest.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.songs.adapter.RelatedVideoAdapter;

import com.dordelix.songs.latest.Broadcastz.ConnectivityReceiver;
import com.dordelix.songs.latest.Broadcastz.MyApplication;
import com.dordelix.songs.latest.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import app.songs.data.VideoStore;
import app.songs.decoration.GridSpacingItemDecoration;
import app.songs.model.VideoItem;
import app.songs.util.RatePrefs;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Serves as the player's initialization callback, the click handler for both overlay buttons and
 * the connectivity listener, so each of these is given this.
 */
public class VideoPlayerActivity1 extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener, ConnectivityReceiver.ConnectivityListener {

    public VideoPlayerActivity1 activity;
    public YouTubePlayerView playerView;
    public TextView timeText;
    public TextView titleText;
    public SeekBar seekBar;
    public RecyclerView relatedList;
    /**
     * Set only in onInitializationSuccess and released in onDestroy; it is null until
     * initialization completes.
     */
    public YouTubePlayer player;
    /**
     * Created in onCreate; it runs progressUpdater on the main thread.
     */
    public Handler handler = null;
    public ImageView playButton;
    public ImageView fullScreenButton;
    /**
     * Becomes null when the link has no query string or no "v" parameter, and stays empty if the
     * link cannot be parsed.
     */
    public String videoId = "";
    public String videoTitle = "";
    public View playerLayout;
    public AdView mAdView;
    /**
     * Set by the full-screen button and cleared by the back key, which uses it to choose between
     * leaving landscape and closing the screen.
     */
    public boolean isFullScreen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which Android enforces by
        // throwing if the order is reversed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player1);
        activity = this;

        // The play button, full-screen button, seek bar and time label are looked up inside the
        // overlay layout rather than the whole window.
        playerLayout = findViewById(R.id.demo_player_layout_view);
        playerView = playerLayout.findViewById(R.id.youtube_player);
        playButton = playerLayout.findViewById(R.id.btnPlayVideo);
        fullScreenButton = playerLayout.findViewById(R.id.btnFullScreen);
        seekBar = playerLayout.findViewById(R.id.video_seekbar);
        timeText = playerLayout.findViewById(R.id.play_time);
        titleText = findViewById(R.id.txtTitle);
        relatedList = findViewById(R.id.recyclerRelatedVideos);
        mAdView = findViewById(R.id.adView);

        try {
            videoId = extractVideoId(getIntent().getStringExtra("videoLink"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        videoTitle = getIntent().getStringExtra("videoTitle");
        getIntent().getStringExtra("videoThumb");
        getIntent().getIntExtra("videoPosition", 0);

        try {
            // Initialization is asynchronous; the result comes back later through
            // onInitializationSuccess or onInitializationFailure on this activity.
            playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
        } catch (IllegalStateException ignore) {}
        titleText.setText(videoTitle);

        seekBar.setOnSeekBarChangeListener(seekListener);

        handler = new Handler();

        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);


        // pick 4 distinct random videos for the related list
        ArrayList<VideoItem> relatedVideos = new ArrayList<>();
        Set<Integer> relatedRandoms = new HashSet<>(4);
        // Keeps drawing until four distinct indices exist, or as many as 0..size-2 holds; add()
        // returns false for a repeat, so each video joins the list only once.
        while(relatedRandoms.size() < Math.min(4, VideoStore.allVideos.size() - 1)){
            if(!VideoStore.allVideos.isEmpty()){
                int value = new Random().nextInt(VideoStore.allVideos.size() - 1);
                if (relatedRandoms.add(value)) {
                    relatedVideos.add(VideoStore.allVideos.get(value));
                }
            }
        }

        // The span of 2 matches the column count of the grid layout manager on the next line.
        relatedList.addItemDecoration(new GridSpacingItemDecoration(2, (int) getResources().getDimension(R.dimen._6sdp), true, 0));
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 2);
        RecyclerView.Adapter adapter = new RelatedVideoAdapter(activity, relatedVideos);
        relatedList.setLayoutManager(layoutManager);
        relatedList.setHasFixedSize(true);
        relatedList.setNestedScrollingEnabled(false);
        relatedList.setAdapter(adapter);

        // commit writes synchronously, so the new count is stored before onCreate returns; a
        // stored count of 2 becomes 3.
        RatePrefs.prefs = activity.getSharedPreferences("myRatePrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = RatePrefs.prefs.edit();
        int viewCount = RatePrefs.prefs.getInt("videoViewCountKey", 0);
        viewCount++;
        editor.putInt("videoViewCountKey", viewCount);
        editor.commit();
    }

    @Override
    public void onDestroy() {
        // The 100 ms loop is stopped before the player is released, so no queued tick can call
        // updateProgress on a released player.
        handler.removeCallbacks(progressUpdater);
        if (player != null) player.release();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The immediate check covers the network state at the moment of resuming, which no change
        // event would report.
        MyApplication.getInstance().setConnectivityListener(this);
        checkConnectivity();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar == null) return;
            // Any exception, including one from a player that is still null, is swallowed, so the
            // drag is simply ignored.
            try {
                // The bar runs 0 to 100, so its progress is a percentage of getDurationMillis(); for
                // 200000 and progress 25, seekTo is 50000.
                int seekTo = (int) ((long) player.getDurationMillis() * seekBar.getProgress() / 100);
                player.seekToMillis(seekTo);
            } catch (Exception ignore) {}
        }
    };

    /**
     * Reschedules itself after each update, so once posted it runs every 100 ms until onDestroy
     * removes it.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 100);
        }
    };

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (player != null) {
            this.player = player;
            // A restored player already holds its video, so loadVideo runs only after a fresh
            // initialization.
            if (!wasRestored) {
                try {
                    player.loadVideo(videoId);
                } catch (IllegalStateException e) {
                    // When the player rejects the load, initialization starts again and reports
                    // back through this same callback.
                    playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
                } catch (Exception ignore) {}
            }

            // Draws the label and bar at once instead of waiting 100 ms for the first tick.
            updateProgress();
            handler.postDelayed(progressUpdater, 100);

            this.player.setShowFullscreenButton(true);

            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

            playerLayout.setVisibility(View.VISIBLE);

            player.setPlayerStateChangeListener(playerEventListener);

            player.setPlaybackEventListener(playbackListener);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {}

    public YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onBuffering(boolean paused) {}
    };

    public YouTubePlayer.PlayerStateChangeListener playerEventListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onVideoStarted() {}

        @Override
        public void onVideoEnded() {}

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {}
    };

    /**
     * Shows remaining time as "-H:MM:SS" and drops the hour part below one hour. For a duration of
     * 3725000 ms at position 0, leftS is 3725, leftMin 62 and leftHour 1, giving "-1:02:05";
     * 125000 ms left gives "-02:05".
     */
    public final void updateProgress() {
        if (player == null) return;

        int durationMs = player.getDurationMillis();
        int leftMs = durationMs - player.getCurrentTimeMillis();
        int leftS = leftMs / 1000;
        int leftMin = leftS / 60;
        int leftHour = leftMin / 60;
        StringBuilder text = new StringBuilder();
        text.append("-");
        if (leftHour != 0) {
            text.append(leftHour);
            text.append(":");
        }

        text.append(String.format("%02d:%02d", leftMin % 60, leftS % 60));
        timeText.setText(text.toString());

        int currentMs = player.getCurrentTimeMillis();
        // Progress is the played fraction as a percentage, the 0 to 100 range the seek listener
        // assumes; 50000 of 200000 ms gives 25. A duration of 0 makes the float division NaN,
        // which the int cast turns into 0.
        seekBar.setProgress((int) (((float) currentMs / player.getDurationMillis()) * 100));
    }

    @Override
    public void onNetworkConnectionChanged(boolean connected) {
        handleConnectivity(connected);
    }

    /**
     * Only a lost connection is acted on; when the connection returns, any open dialog stays until
     * retry is pressed.
     */
    public final void handleConnectivity(boolean connected) {
        // show a No Internet Alert or Dialog
        if (!connected) {
            Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show();
            showNoInternetDialog(activity);
        }
    }

    public final void checkConnectivity() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        handleConnectivity(isConnected);
    }

    /**
     * The dialog ignores the back key and outside touches, so retry is the only way out. Retry
     * dismisses it and checks again, which opens a new dialog if the network is still down.
     */
    public void showNoInternetDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.internet_con_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button retry = dialog.findViewById(R.id.btn_retry);
        retry.setOnClickListener(v -> {
            dialog.dismiss();
            checkConnectivity();
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Returns the value of the last "v" parameter in the query. For "...watch?v=abc123&t=10" the
     * query splits into "v=abc123" and "t=10", which yields "abc123". A bare "v" or "v=" splits
     * into one element and is skipped.
     */
    public String extractVideoId(String url) throws MalformedURLException {
        String tempVideoId = null;
        String query = new URL(url).getQuery();
        if (query == null) return null;
        String[] param = query.split("&");
        for (String row : param) {
            String[] pair = row.split("=");
            if (pair[0].equals("v") && pair.length > 1) {
                tempVideoId = pair[1];
            }
        }
        return tempVideoId;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnPlayVideo:
                try {
                    // Returning inside the try leaves a click with no effect until the player has
                    // been delivered.
                    if (player == null) return;

                    if (player.isPlaying()) {
                        player.pause();
                        // The icon shows the action the next press will take: a play icon while
                        // paused, a pause icon while playing.
                        playButton.setImageResource(R.drawable.ic_play);
                    } else {
                        player.play();
                        playButton.setImageResource(R.drawable.ic_pause);
                    }
                } catch (Exception ignore) {
                }
                break;
            case R.id.btnFullScreen:
                // A second press while in full screen does nothing; only the back key leaves this
                // mode.
                if(!isFullScreen){
                    isFullScreen = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (isFullScreen){
                isFullScreen = false;
                // If the player is still null, the NullPointerException is caught after
                // isFullScreen has already been reset, so the orientation is not changed and the
                // next back press closes the screen.
                player.setFullscreen(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else
                super.onBackPressed();
        } catch (NullPointerException ne) {}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("onConfChanged: ", newConfig.orientation+"");
    }
}
