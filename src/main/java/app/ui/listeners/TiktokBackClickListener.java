/*
 * Forwards every click on its view to the held TiktokVideoListActivity's onBackPressed, so the
 * view acts like the back key.
 */
package app.ui.listeners;

import android.view.View;

import com.dordelix.songs.latest.Activity.TiktokVideoListActivity;

public final class TiktokBackClickListener implements View.OnClickListener {
    public final TiktokVideoListActivity activity;

    public TiktokBackClickListener(TiktokVideoListActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
