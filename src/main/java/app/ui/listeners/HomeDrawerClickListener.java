/*
 * Lets a view open a HomeActivity's navigation drawer; drawerLayout is read at click time, so it
 * must be set before the first click.
 */
package app.ui.listeners;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.dordelix.songs.latest.Activity.HomeActivity;

/**
 * Passes GravityCompat.START to the drawer layout's openDrawer on each click.
 */
public final class HomeDrawerClickListener implements View.OnClickListener {

    public final HomeActivity activity;

    public HomeDrawerClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
