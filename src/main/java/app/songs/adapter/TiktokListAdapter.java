/*
 * Lists short videos as thumbnails with a progress bar and opens a tapped one in
 * PlayTiktokVideoActivity after an interstitial ad. TiktokClickListener sets selectedPosition and
 * adPending and shows or requests the ad. TiktokAdListener shows a late-loaded ad, and on close or
 * load failure clears adPending and calls openVideo, requesting the next ad after a close.
 */
package app.songs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dordelix.songs.latest.Activity.PlayTiktokVideoActivity;
import com.dordelix.songs.latest.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.songs.model.TiktokItem;

import java.util.ArrayList;

public final class TiktokListAdapter extends RecyclerView.Adapter {

    public Activity activity;

    public ArrayList<TiktokItem> items;

    // Variable to store the current selection
    public int selectedPosition;
    public boolean adPending = false;
    public InterstitialAd interstitialAd;


    public TiktokListAdapter(Activity mAct, ArrayList<TiktokItem> mDataList) {
        this.activity = mAct;
        this.items = mDataList;

        // Created with the adapter's activity and loaded at once, so an ad can be ready before the
        // first tap.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_ad_id));
        loadAd();
        interstitialAd.setAdListener(new TiktokAdListener(this));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.rv_tiktok_video_list_item_layout, parent, false);
        return new TiktokViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TiktokViewHolder viewHolder = (TiktokViewHolder) holder;

        ProgressBar progressBarTiktok = viewHolder.itemView.findViewById(R.id.progressBarTiktok);
        // Reset to visible on every bind because a recycled row may still have it hidden from an
        // earlier image; TiktokImageLoadListener hides it when this load succeeds.
        progressBarTiktok.setVisibility(View.VISIBLE);

        // DiskCacheStrategy.ALL keeps both the downloaded and the cropped image on disk, so
        // scrolling back does not fetch the image again.
        RequestBuilder<Drawable> requestBuilder = Glide.with(viewHolder.itemView.getContext()).load(this.items.get(position).getThumbUrl())
                .placeholder(R.color.colorGreyBorder).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
        // Clears any listeners already on this builder before adding the one tied to this holder,
        // so only it reacts to this load.
        requestBuilder.listener(null);
        requestBuilder.addListener(new TiktokImageLoadListener(viewHolder));
        requestBuilder.into((ImageView) viewHolder.itemView.findViewById(R.id.imgTiktokThumb));

        viewHolder.itemView.setOnClickListener(new TiktokClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static final class TiktokViewHolder extends RecyclerView.ViewHolder {
        public TiktokViewHolder(View view) {
            super(view);
        }
    }


    public final void openVideo(int position) {
        Intent intent = new Intent(this.activity, PlayTiktokVideoActivity.class);
        // Reads the item at click time, so the list must still have an entry at the stored
        // position.
        intent.putExtra("tiktokThumbUrlKey", this.items.get(position).thumbUrl);
        intent.putExtra("tiktokVideoUrlKey", this.items.get(position).videoUrl);
        this.activity.startActivity(intent);
    }

    /**
     * Called from the constructor, when a tap finds no ad ready, and from TiktokAdListener.onAdClosed().
     */
    public final void loadAd() {
        // Skips when a request is in flight or an ad is waiting, so the constructor, a tap and
        // onAdClosed() never start overlapping loads.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            Log.e("onPageSelected:", "Request......");
        }
    }
}
