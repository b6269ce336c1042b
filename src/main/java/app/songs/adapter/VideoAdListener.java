package app.songs.adapter;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Opens the pending related video from both the load-failure callback and onAdClosed().
 */
public class VideoAdListener extends AdListener {
    public final RelatedVideoAdapter adapter;

    public VideoAdListener(RelatedVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded() {
        Log.e("SongsListAdapter", "onAdLoaded");
        // A tap that found no ad ready shows it now; onAdClosed() then opens the tapped item.
        if (adapter.adPending) adapter.interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("SongsListAdapter", "onAdFailedToLoad");
        // adPending is cleared before opening, so one tap opens the video at most once.
        if(adapter.adPending) {
            adapter.adPending = false;
            adapter.openVideo(adapter.selectedPosition);
        }
    }

    @Override
    public void onAdClosed() {
        Log.e("SongsListAdapter", "onAdClosed");
        if(adapter.adPending) {
            adapter.adPending = false;
            adapter.openVideo(adapter.selectedPosition);
        }
    }
}
