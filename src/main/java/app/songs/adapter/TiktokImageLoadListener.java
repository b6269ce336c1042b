/*
 * Hides a row's progress bar once Glide delivers its thumbnail and shows it again when the load
 * fails; onBindViewHolder makes the bar visible before each load starts.
 */
package app.songs.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.dordelix.songs.latest.R;

public final class TiktokImageLoadListener implements RequestListener<Drawable> {
    public final TiktokListAdapter.TiktokViewHolder holder;

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        ProgressBar progressBarTiktok = holder.itemView.findViewById(R.id.progressBarTiktok);
        progressBarTiktok.setVisibility(View.GONE);
        // Returning false lets Glide go on and put the image into the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

        ProgressBar progressBarTiktok = holder.itemView.findViewById(R.id.progressBarTiktok);
        progressBarTiktok.setVisibility(View.VISIBLE);
        // False here too, so Glide still applies its usual failure handling to the target.
        return false;
    }

    public TiktokImageLoadListener(TiktokListAdapter.TiktokViewHolder holder) {
        super();
        this.holder = holder;
    }
}
