/*
 * Handles a click in EnterACtivity by showing the loaded interstitial ad, or going straight to
 * home when no ad is ready.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;

import com.dordelix.songs.latest.Activity.EnterACtivity;

public class EnterActivityAdClickListener implements View.OnClickListener {

    public final EnterACtivity activity;

    public EnterActivityAdClickListener(EnterACtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before either branch, so EnterAdListener will move on to home once a shown ad closes
        // or fails.
        activity.adShown = true;
        if (activity.interstitialAd != null &&
                activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        } else {
            // Covers both a null ad and one still loading; home opens at once.
            Log.e("SongsListAdapter:", "Ad did not load");
            activity.openHomeActivity();
        }
    }

}
