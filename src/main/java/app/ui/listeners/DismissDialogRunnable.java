/*
 * Closes the dialog held by a MainActivity.RateDialogListener when run; the listener's dialog
 * field is read at run time and must be set by then.
 */
package app.ui.listeners;

import com.dordelix.songs.latest.Activity.MainActivity;

public class DismissDialogRunnable implements Runnable {

    public final MainActivity.RateDialogListener listener;

    public DismissDialogRunnable(MainActivity.RateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.dialog.dismiss();
    }

}
