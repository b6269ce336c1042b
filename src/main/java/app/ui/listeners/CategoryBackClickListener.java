/*
 * Forwards every click on the view it is set on to the held CategoryListActivity's onBackPressed,
 * so that view acts like the back key.
 */
package app.ui.listeners;

import android.view.View;

import com.dordelix.songs.latest.Activity.CategoryListActivity;

public final class CategoryBackClickListener implements View.OnClickListener {

    public final CategoryListActivity activity;

    public CategoryBackClickListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
