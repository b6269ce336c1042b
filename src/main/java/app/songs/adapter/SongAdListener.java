package app.songs.adapter;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Plays the pending song from both the load-failure callback and onAdClosed(). Clearing adPending first
 * means one tap plays at most once.
 */
public class SongAdListener extends AdListener {
    public final SongListAdapter adapter;

    public SongAdListener(SongListAdapter adapter) {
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
        Log.e("SongsListAdapter", "onAdFailedToLoad: " + errorCode);
        if(adapter.adPending) {
            adapter.adPending = false;
            adapter.playVideo(adapter.selectedPosition, adapter.thumbnailUrlFor(adapter.selectedPosition));
        }
    }

    @Override
    public void onAdClosed() {
        Log.e("SongsListAdapter", "onAdClosed");
        if(adapter.adPending) {
            adapter.adPending = false;
            adapter.playVideo(adapter.selectedPosition, adapter.thumbnailUrlFor(adapter.selectedPosition));
        }
    }
}
