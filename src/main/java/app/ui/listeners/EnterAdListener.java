/*
 * Ad callbacks for EnterACtivity that log each event and, after an ad was requested by a click,
 * send the user home once the ad closes or fails to load. They share the activity's adShown flag
 * with EnterActivityAdClickListener.
 */
package app.ui.listeners;

import android.util.Log;

import com.dordelix.songs.latest.Activity.EnterACtivity;
import com.google.android.gms.ads.AdListener;

public class EnterAdListener extends AdListener {

    public final EnterACtivity activity;

    public EnterAdListener(EnterACtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        Log.e("SongsListAdapter", "onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("SongsListAdapter", "onAdFailedToLoad");
        // The flag limits navigation to ads started by a click, and clearing it first stops a
        // later callback from calling goToHome again.
        if (activity.adShown) {
            activity.adShown = false;
            EnterACtivity.goToHome(activity);
        }
    }

    @Override
    public void onAdClosed() {
        Log.e("SongsListAdapter", "onAdClosed");
        if (activity.adShown) {
            activity.adShown = false;
            EnterACtivity.goToHome(activity);
        }
    }

}
