/*
 * Handles a tap on a song row: when online, marks the song as pending and shows a loaded
 * interstitial, or requests one so SongAdListener can later show it or play the song.
 */
package app.songs.adapter;

import android.util.Log;
import android.view.View;

public class SongClickListener implements View.OnClickListener {

    public final SongListAdapter adapter;
    public final int position;

    public SongClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Recorded before the connectivity check, so it changes even when the offline dialog stops
        // the tap.
        adapter.selectedPosition = position;
        if (adapter.checkConnectivity()) {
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
}
