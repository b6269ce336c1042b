/*
 * Keeps the dialog from the last show call so that dismiss can close it. dismiss before any show
 * does nothing, and a second show replaces the stored reference.
 */
package app.songs.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows a progress dialog with a message until dismiss is called.
 */
public class ProgressDialogHelper {
    public ProgressDialog dialog;

    public void show(Context context, String message) {
        dialog = ProgressDialog.show(context, null, message);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
