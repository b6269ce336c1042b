/*
 * Forwards every click on its view to the held MainActivity's onBackPressed, so the view behaves
 * like the back key.
 */
package app.ui.listeners;

import android.view.View;

import com.dordelix.songs.latest.Activity.MainActivity;

public class MainBackClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainBackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
