package app.ui.listeners;

import com.dordelix.songs.latest.Activity.MainActivity;

/**
 * Only closes the dialog; no rating page is opened.
 */
public class DismissDialogRunnable implements Runnable {

    public final MainActivity.RateDialogTask holder;

    public DismissDialogRunnable(MainActivity.RateDialogTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.dialog.dismiss();
    }

}
