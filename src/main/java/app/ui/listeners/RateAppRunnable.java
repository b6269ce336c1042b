/*
 * Runs the rate action of the MainActivity rate dialog: closes the dialog, then opens this app's
 * store page through a market: URI. If no installed app handles that URI, a long toast is shown
 * instead.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.dordelix.songs.latest.Activity.MainActivity;

import app.util.StringUtils;

public class RateAppRunnable implements Runnable {

    public final MainActivity.RateDialogListener listener;

    public RateAppRunnable(MainActivity.RateDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Closed first, so the dialog is gone whether or not the store opens.
        listener.dialog.dismiss();
        Context context = listener.mainActivity.activity;
        Uri uri = Uri.parse(StringUtils.startBuilder("market://details?id=").append(context.getPackageName()).toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when nothing handles market: URIs; the
        // catch turns that into the toast.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(context, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

}
