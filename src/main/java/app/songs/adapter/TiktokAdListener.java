package app.songs.adapter;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Opens the pending video from the load-failure callback and from onAdClosed(). onAdClosed() also calls loadAd
 * before opening.
 */
public final class TiktokAdListener extends AdListener {

    public final TiktokListAdapter adapter;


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
        if (adapter.adPending) {
            adapter.adPending = false;
            adapter.openVideo(adapter.selectedPosition);
        }
    }

    @Override
    public void onAdClosed() {
        Log.e("SongsListAdapter", "onAdClosed");
        adapter.loadAd();
        if (adapter.adPending) {
            adapter.adPending = false;
            adapter.openVideo(adapter.selectedPosition);
        }
    }


    public TiktokAdListener(TiktokListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
