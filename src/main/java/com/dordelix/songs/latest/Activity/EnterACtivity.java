/*
 * Entry screen shown after the splash. On creation it loads an interstitial ad, hands the start
 * button and the underlined privacy text to listener objects, and subscribes to the "all"
 * messaging topic. Each listener receives this activity and calls back through its public fields
 * and static helpers: openPrivacyPolicy opens the policy page, and goToHome starts HomeActivity
 * and closes this screen. Back must be pressed twice within two seconds to exit, using the
 * backPressedOnce flag.
 */
package com.dordelix.songs.latest.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dordelix.songs.latest.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.listeners.EnterActivityAdClickListener;
import app.ui.listeners.EnterActivityClickListener;
import app.ui.listeners.EnterAdListener;
import app.ui.listeners.SubscribeListener;

public class EnterACtivity extends AppCompatActivity {

    public EnterACtivity activity;

    public TextView privacyText;
    public InterstitialAd interstitialAd;

    public boolean adShown = false;
    public Button startButton;
    public boolean backPressedOnce = false;

    /**
     * Builds a view intent from the privacy string resource and opens it through a chooser. If no
     * installed app can handle it, the user gets a long toast asking for a browser, and the screen
     * does not crash.
     */
    public static void openPrivacyPolicy(EnterACtivity activity) {
        String url = activity.getResources().getString(R.string.privacy);
        try{
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(Intent.createChooser(i,"choose browser..."));
        }
        catch(ActivityNotFoundException e){
            Toast.makeText(activity, "No application can handle this request."
                    + " Please install a webbrowser",  Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is still set exits through AppExitHelper. A first press
        // only sets the flag and shows the hint.
        if (backPressedOnce) {
            AppExitHelper.exit();
            return;
        }

        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Clears the flag 2000 ms later on this thread's looper. A press at 1.5 s therefore exits,
        // while a press at 2.5 s starts the cycle over as a first press.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_activity);

        // This must be set before loadInterstitialAd, which passes activity to the InterstitialAd
        // constructor.
        activity = EnterACtivity.this;

        loadInterstitialAd();

        startButton = findViewById(R.id.btnStart);
        privacyText = findViewById(R.id.txtPrivacyPolicy);

        startButton.setOnClickListener(new EnterActivityAdClickListener(EnterACtivity.this));

        // ORs in the underline bit so the text view's existing paint flags are kept.
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyText.setOnClickListener(new EnterActivityClickListener(EnterACtivity.this));

        // The outcome of the topic subscription is handled asynchronously by SubscribeListener.
        FirebaseMessaging.getInstance().subscribeToTopic("all").addOnCompleteListener(new SubscribeListener(EnterACtivity.this));
    }


    public final void loadInterstitialAd() {
        // A fresh ad object is built on each call, and the loading or loaded check below is made
        // on that new instance.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));

        if (!(interstitialAd.isLoading() || interstitialAd.isLoaded())) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitialAd.loadAd(adRequest);

            Log.e("onPageSelected:", "Request......");
        }

        // The listener receives this activity so ad events can lead to openHomeActivity through
        // goToHome.
        interstitialAd.setAdListener(new EnterAdListener(EnterACtivity.this));
    }

    public static void goToHome(EnterACtivity activity) {
        activity.openHomeActivity();
    }

    /**
     * Finishing right after starting HomeActivity removes this screen from the back stack, so back
     * on the home screen does not return here.
     */
    public final void openHomeActivity() {
        startActivity(new Intent(activity, HomeActivity.class));
        finish();
    }
}
