/*
 * Shows albums as a list of rounded cover images and attaches, on each bind, an AlbumClickListener
 * that opens MainActivity for that album. The holder keeps no view references, so the image view
 * is looked up again on every bind.
 */
package app.songs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dordelix.songs.latest.R;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import app.songs.model.AlbumItem;

import java.util.ArrayList;

public final class AlbumListAdapter extends RecyclerView.Adapter {

    public Activity activity;

    public ArrayList<AlbumItem> albums;

    public AlbumListAdapter(Activity mAct, ArrayList<AlbumItem> mDataList) {
        this.activity = mAct;
        this.albums = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(activity).inflate(R.layout.album_list_items, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder viewHolder = (AlbumViewHolder) holder;

        // The resource id is boxed to Integer so Glide loads it as a drawable resource, and
        // override(800, 800) asks for an 800 by 800 pixel decode instead of sizing to the view.
        Glide.with(activity).load(Integer.valueOf(this.albums.get(position).imageResId)).override(800, 800)
                .into((RoundedImageView) viewHolder.itemView.findViewById(R.id.imgAlbum));

        // A new listener is made on every bind, so a recycled row's click follows the position it
        // was last bound to.
        viewHolder.itemView.setOnClickListener(new AlbumClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumViewHolder(View itemView) {
            super(itemView);
        }
    }
}
