/*
 * Handles a tap on a video row: records the position and marks it pending, then shows a loaded
 * interstitial or requests one; TiktokAdListener opens the video after the ad closes or fails to
 * load. No connectivity check is made here.
 */
package app.songs.adapter;

import android.util.Log;
import android.view.View;

public final class TiktokClickListener implements View.OnClickListener {
    public final TiktokListAdapter adapter;
    public final int position;


    @Override
    public final void onClick(View it) {
        adapter.selectedPosition = position;
        adapter.adPending = true;
        if (adapter.interstitialAd != null && adapter.interstitialAd.isLoaded()) {
            adapter.interstitialAd.show();
        } else {
            Log.e("SongsListAdapter:", "Ad did not load");
            adapter.loadAd();
        }
    }


    public TiktokClickListener(TiktokListAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }
}
