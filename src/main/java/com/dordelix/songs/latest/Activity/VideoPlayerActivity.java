/*
 * Video player screen. onCreate reads the link, title and thumbnail extras, shows the title and a
 * "Buffering..." progress dialog, then runs VideoPlayerExtractor on the link with WebM formats
 * included. The extractor receives this activity, so it can reach the player through the static
 * getVideoPlayer. onCreate also picks up to four distinct random entries from the shared
 * VideoStore.allVideos list as related items.
 */
package com.dordelix.songs.latest.Activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordelix.songs.latest.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import app.ui.listeners.VideoPlayerExtractor;
import app.songs.data.VideoStore;
import app.songs.model.VideoItem;
import app.songs.util.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class VideoPlayerActivity extends AppCompatActivity {

    public VideoPlayerActivity activity;

    public JCVideoPlayerStandard videoPlayer;

    public String videoLink = "";
    public String videoTitle = "";
    public String videoThumb = "";

    public TextView titleText;

    public ProgressDialogHelper progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        activity = VideoPlayerActivity.this;

        progressDialog = new ProgressDialogHelper();

        videoPlayer = findViewById(R.id.videoPlayer);
        videoPlayer.changeUiToNormal();

        titleText = findViewById(R.id.txtTitle);
        RecyclerView relatedVideos = findViewById(R.id.recyclerRelatedVideos);

        videoLink = getIntent().getStringExtra("videoLink");
        videoTitle = getIntent().getStringExtra("videoTitle");
        videoThumb = getIntent().getStringExtra("videoThumb");

        String videoId = videoLink;

        titleText.setText(videoTitle);
        progressDialog.show(activity, "Buffering...");

        VideoPlayerExtractor videoTask = new VideoPlayerExtractor(activity, VideoPlayerActivity.this);
        videoTask.includeWebM = true;
        videoTask.execute(videoId);

        ArrayList<VideoItem> relatedItems = new ArrayList<>();
        HashSet<Integer> uniqueNums = new HashSet<>(4);
        // Draws indices from 1 to size minus 1, so entry 0 is never picked, and skips duplicates
        // because HashSet.add returns false for them. The target count is min(4, size - 1). With
        // 10 entries that gives 4 distinct indices out of 1 to 9; with 3 entries, indices 1 and 2.
        // With 0 or 1 entries the loop does not run.
        while (uniqueNums.size() < Math.min(4, VideoStore.allVideos.size() - 1)) {
            Random random = new Random();

            int number = random.nextInt(VideoStore.allVideos.size() - 1) + 1;

            if (!uniqueNums.add(number)) continue;

            relatedItems.add(VideoStore.allVideos.get(number));
        }

        Log.e("loadRelatedVideos: ", relatedItems.size() + "");
    }

    public static JCVideoPlayerStandard getVideoPlayer(VideoPlayerActivity activity) {
        return activity.videoPlayer;
    }
}
