/*
 * Shows a grid of related video thumbnails and puts an interstitial ad before each tap.
 * VideoItemClickListener records selectedPosition and sets adPending, then either shows a loaded
 * ad or requests one. VideoAdListener shows the ad once it loads and calls openVideo after it
 * closes or fails to load. openVideo starts a new VideoPlayerActivity1 and finishes the current
 * activity.
 */
package app.songs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordelix.songs.latest.Activity.VideoPlayerActivity1;
import com.dordelix.songs.latest.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.songs.model.VideoItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.RelatedVideoViewHolder> {

    public Activity activity;
    public List<VideoItem> videos;
    public LayoutInflater inflater;

    /**
     * Overwritten on every bind, so it holds the URL of the last row bound.
     */
    public String thumbnailUrl;

    // Variable to store the current selection
    public int selectedPosition;
    /**
     * A tap sets this and VideoAdListener clears it just before opening, so a pending tap opens
     * its video at most once.
     */
    public boolean adPending = false;
    public InterstitialAd interstitialAd;


    public RelatedVideoAdapter(VideoPlayerActivity1 activity, List<VideoItem> videos) {
        this.activity = activity;
        this.videos = videos;
        inflater = LayoutInflater.from(activity);

        // One ad object lives as long as the adapter; the first request is made here so an ad may
        // be ready by the first tap.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_ad_id));
        loadAd();
        interstitialAd.setAdListener(new VideoAdListener(this));
    }

    @Override
    public RelatedVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.related_video_grid_item_layout, parent, false);
        return new RelatedVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RelatedVideoViewHolder holder, int position) {

        StringBuilder stringBuilder = new StringBuilder("https://img.youtube.com/vi/");
        stringBuilder.append(extractYoutubeId(videos.get(position).link));
        stringBuilder.append("/mqdefault.jpg");

        thumbnailUrl = stringBuilder.toString();
        Glide.with(activity).load(thumbnailUrl).centerCrop().placeholder(R.color.colorGreyBorder).into(holder.thumbImage);
        holder.itemView.setOnClickListener(new VideoItemClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class RelatedVideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;

        public RelatedVideoViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.imgThumb);
        }
    }

    // Reads the "v" query parameter of a YouTube watch link
    private String extractYoutubeId(String url) {
        String query = null;
        try {
            URL youtubeUrl = new URL(url);
            query = youtubeUrl.getQuery();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (query == null) return null;
        // For query "v=abc123&t=10" the pairs are "v=abc123" and "t=10", giving "abc123"; the loop
        // does not stop, so the last "v" wins, and a bare "v=" splits to one element and is
        // skipped.
        String[] param = query.split("&");
        String id = null;
        for (String row : param) {
            String[] pair = row.split("=");
            if (pair[0].equals("v") && pair.length > 1) {
                id = pair[1];
            }
        }
        Log.e("extractYoutubeId: ", "" + id);
        return id;
    }

    public void openVideo(int position) {
        Intent intent = new Intent(activity, VideoPlayerActivity1.class);
        intent.putExtra("videoLink", videos.get(position).link);
        intent.putExtra("videoTitle", videos.get(position).title);
        // The thumbnail is rebuilt from this item's link rather than taken from thumbnailUrl,
        // which holds whichever row bound last.
        intent.putExtra("videoThumb", "https://img.youtube.com/vi/" + extractYoutubeId(videos.get(position).link) + "/mqdefault.jpg");
        activity.startActivity(intent);
        // Finishing the current player makes the new one replace it instead of stacking on the
        // back stack.
        activity.finish();
    }

    public void loadAd() {
        // Skips while a request is in flight or an ad is already waiting, so repeated taps do not
        // start duplicate loads.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            Log.e("onPageSelected:", "Request......");
        }
    }
}
