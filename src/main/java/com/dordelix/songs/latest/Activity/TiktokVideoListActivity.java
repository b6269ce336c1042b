/*
 * Shows a two-column grid of 80 short-video items. onCreate builds each item's thumbnail and video
 * URLs from the path_tiktok string resource, adds a spacing decoration, and hands the list to
 * TiktokListAdapter. onResume reloads the banner ad, and back exits the app through AppExitHelper.
 */
package com.dordelix.songs.latest.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordelix.songs.latest.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.ui.listeners.TiktokBackClickListener;
import app.songs.adapter.TiktokListAdapter;
import app.songs.decoration.GridSpacingItemDecoration;
import app.songs.model.TiktokItem;

import java.util.ArrayList;

public final class TiktokVideoListActivity extends AppCompatActivity {

    public TiktokVideoListActivity activity;

    public AdView adView;
    public RecyclerView videoList;

    public ArrayList<TiktokItem> videoItems = new ArrayList<>();

    @Override
    public void onBackPressed() {
        AppExitHelper.exit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktok_video_list);

        activity = TiktokVideoListActivity.this;

        videoList = findViewById(R.id.recyclerTiktokVideos);
        adView = findViewById(R.id.adView);

        ImageView back = findViewById(R.id.imgBack);
        back.setOnClickListener(new TiktokBackClickListener(TiktokVideoListActivity.this));

        // Numbers the items 1 to 80 inclusive. Item i uses "<path>ss/i.jpg" as its image and
        // "<path>video/i.mp4" as its video; for example, item 3 pairs ss/3.jpg with video/3.mp4.
        for (int i = 1; i <= 80; i++) {
            videoItems.add(new TiktokItem(getString(R.string.path_tiktok) + "ss/" + i + ".jpg", getString(R.string.path_tiktok) + "video/" + i + ".mp4"));
        }

        int spanCount = 2;

        int spacing = getResources().getDimensionPixelSize(R.dimen._1sdp);
        boolean includeEdge = true;
        // Uses the same span count of 2 as the grid manager below, so the spacing matches the
        // columns. includeEdge true also pads the outer edges.
        videoList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge, 0));

        videoList.setLayoutManager(new GridLayoutManager(activity, spanCount));

        videoList.setAdapter(new TiktokListAdapter(activity, videoItems));

        // The list holds a fixed 80 items after setup, so the view can skip resizing when the
        // adapter changes.
        videoList.setHasFixedSize(true);

    }

    @Override
    public void onResume() {
        super.onResume();

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }
}
