/*
 * Opens MainActivity for one album row, passing that album's title and JSON string as extras under
 * "albumTitleKey" and "albumJsonKey"; the position is fixed when the adapter binds the row.
 */
package app.songs.adapter;

import android.content.Intent;
import android.view.View;

import com.dordelix.songs.latest.Activity.MainActivity;

public final class AlbumClickListener implements View.OnClickListener {

    public final AlbumListAdapter adapter;
    public final int position;

    public AlbumClickListener(AlbumListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // Both extras are read from adapter.albums at click time, so the list must still hold an
        // entry at this position.
        Intent intent = new Intent(adapter.activity, MainActivity.class);
        intent.putExtra("albumTitleKey", adapter.albums.get(position).title);
        intent.putExtra("albumJsonKey", adapter.albums.get(position).json);
        adapter.activity.startActivity(intent);
    }
}
