package app.ui.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dordelix.songs.latest.Activity.HomeActivity;

/**
 * Passes Gravity.START to the drawer layout's openDrawer on each click.
 */
public final class HomeDrawerClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public HomeDrawerClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // drawerLayout must already be set by the activity, or this click throws
        // NullPointerException.
        DrawerLayout drawer = this.activity.drawerLayout;
        // 8388611 is Gravity.START
        drawer.openDrawer(8388611);
    }
}
