/*
 * Forwards every click on its view to the held UploadVideoActivity's onBackPressed, so the view
 * acts like the back key.
 */
package app.ui.listeners;

import android.view.View;

import com.dordelix.songs.latest.Activity.UploadVideoActivity;

public class UploadBackClickListener implements View.OnClickListener {

    public final UploadVideoActivity activity;

    public UploadBackClickListener(UploadVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
