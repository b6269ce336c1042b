/*
 * Handles a tap on a related video: records the position and marks it pending, then shows a loaded
 * interstitial or requests one, and VideoAdListener opens the video once the ad closes or fails.
 */
package app.songs.adapter;

import android.util.Log;
import android.view.View;

public class VideoItemClickListener implements View.OnClickListener  {

    public final RelatedVideoAdapter adapter;
    public final int position;

    public VideoItemClickListener(RelatedVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedPosition = position;
        adapter.adPending = true;
        //check if interstitial ad is loaded
        if (adapter.interstitialAd != null && adapter.interstitialAd.isLoaded()) {
            //show interstitial ad
            adapter.interstitialAd.show();
        } else {
            Log.e("SongsListAdapter:", "Ad did not load");
            adapter.loadAd();
        }
    }
}
