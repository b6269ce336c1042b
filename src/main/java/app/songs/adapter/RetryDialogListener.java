/*
 * Retry button handler for the no-internet dialog: dismisses it, then rechecks connectivity, which
 * opens a fresh dialog if still offline.
 */
package app.songs.adapter;

import android.app.Dialog;
import android.view.View;

public class RetryDialogListener implements View.OnClickListener {

    public final SongListAdapter adapter;
    public final Dialog dialog;

    public RetryDialogListener(SongListAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        adapter.checkConnectivity();
    }
}
