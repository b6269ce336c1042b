/*
 * Hands every click to the static EnterACtivity.openPrivacyPolicy, passing the held activity; the
 * clicked view itself is ignored.
 */
package app.ui.listeners;

import android.view.View;

import com.dordelix.songs.latest.Activity.EnterACtivity;

public class EnterActivityClickListener implements View.OnClickListener {
    public final EnterACtivity activity;

    public EnterActivityClickListener(EnterACtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EnterACtivity.openPrivacyPolicy(this.activity);
    }
}
