/*
 * Shows the splash layout, then after 3000 ms starts EnterACtivity on a handler. It then finishes
 * itself, so pressing back on the entry screen does not return to the splash.
 */
package com.dordelix.songs.latest.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.dordelix.songs.latest.R;

public class SplashScreenActivity extends AppCompatActivity {

    public SplashScreenActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        activity = SplashScreenActivity.this;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(activity, EnterACtivity.class);
                startActivity(i);

                finish();
            }
        }, 3000);
    }
}
