/*
 * Lists songs as YouTube thumbnails and plays a tapped one in VideoPlayerActivity1 after an
 * interstitial ad. SongClickListener sets selectedPosition and adPending and shows or requests the
 * ad; SongAdListener shows it on load and calls playVideo once it closes or fails to load. Taps
 * first pass checkConnectivity, which opens a non-cancelable retry dialog when offline, and the
 * adapter also hears connectivity changes as a ConnectivityReceiver listener.
 */
package app.songs.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dordelix.songs.latest.Activity.MainActivity;
import com.dordelix.songs.latest.Activity.VideoPlayerActivity1;
import com.dordelix.songs.latest.Broadcastz.ConnectivityReceiver;
import com.dordelix.songs.latest.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.songs.model.VideoItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> implements ConnectivityReceiver.ConnectivityListener  {

    public Activity activity;
    public List<VideoItem> songs;
    public LayoutInflater inflater;

    /**
     * Overwritten on every bind, so it holds the last bound row's URL; thumbnailUrlFor gives the
     * URL of a specific row.
     */
    public String thumbnailUrl = "";

    // Variable to store the current selection
    public int selectedPosition;
    /**
     * True from an online tap until SongAdListener clears it just before playVideo.
     */
    public boolean adPending = false;
    public InterstitialAd interstitialAd;


    public SongListAdapter(MainActivity activity, List<VideoItem> songs) {
        this.activity = activity;
        this.songs = songs;
        inflater = LayoutInflater.from(activity);

        // One ad object per adapter; the first request is made here so an ad may be ready before
        // the first tap.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_ad_id));
        loadAd();
        interstitialAd.setAdListener(new SongAdListener(this));
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.song_list_item_layout, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, int position) {

        StringBuilder stringBuilder = new StringBuilder("https://img.youtube.com/vi/");
        stringBuilder.append(extractYoutubeId(songs.get(position).link));
        stringBuilder.append("/hqdefault.jpg");

        thumbnailUrl = stringBuilder.toString();
        Glide.with(activity).load(thumbnailUrl).centerCrop().placeholder(R.color.colorGreyBorder).into(holder.thumbImage);
        // The listener keeps the bind-time index; the song itself is read from songs only when it
        // is played.
        holder.itemView.setOnClickListener(new SongClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }


    public void playVideo(final int position, String thumbnailUrl) {

        Intent intent = new Intent(activity, VideoPlayerActivity1.class);
        intent.putExtra("videoLink", songs.get(position).link);
        intent.putExtra("videoTitle", songs.get(position).title);
        intent.putExtra("videoThumb", thumbnailUrl);
        intent.putExtra("videoPosition", position);
        activity.startActivity(intent);
    }

    // Thumbnail URL of the song at position, as its row binds it
    public String thumbnailUrlFor(int position) {
        // Builds the same URL as onBindViewHolder, per position, so the ad listener does not
        // depend on which row bound last.
        return "https://img.youtube.com/vi/" + extractYoutubeId(songs.get(position).link) + "/hqdefault.jpg";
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
        // For query "v=abc123&list=x" the pairs are "v=abc123" and "list=x", so the id is
        // "abc123"; later "v" pairs overwrite earlier ones and a bare "v=" is skipped.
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

    public class SongViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;

        public SongViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.imgThumb);
        }
    }

    public void loadAd() {
        // Requests only when nothing is loading or loaded, so taps made while waiting do not stack
        // requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            Log.e("onPageSelected:", "Request......");
        }
    }

    //-----------------Network Connectivity----------------------------

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Also called with true, which showNoInternetDialog ignores, so only a lost connection
        // shows the dialog.
        showNoInternetDialog(isConnected);
    }

    public boolean checkConnectivity() {
        // Returns the current state and, when offline, shows the dialog as a side effect; callers
        // go on only when it returns true.
        boolean isConnected = ConnectivityReceiver.isConnected();
        if (!isConnected) {
            showNoInternetDialog(isConnected);
        }
        return isConnected;
    }


    public void showNoInternetDialog(boolean isConnected) {
        if (!isConnected) {
            Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show();
            // Back and outside touches cannot close it, so Retry is the only way out; each call
            // builds a new dialog.
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.internet_con_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Button btnRetry = dialog.findViewById(R.id.btn_retry);
            btnRetry.setOnClickListener(new RetryDialogListener(this, dialog));
            dialog.show();
        }
    }
}
