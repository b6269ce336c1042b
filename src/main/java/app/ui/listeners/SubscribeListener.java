/*
 * Logs the outcome of a completed task under tag msg111, writing "Subscribed" on success and
 * "Subscribe failed!" otherwise. The constructor ignores its argument and keeps no state.
 */
package app.ui.listeners;

import android.util.Log;

import com.dordelix.songs.latest.Activity.EnterACtivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SubscribeListener implements OnCompleteListener<Void> {
    public SubscribeListener(EnterACtivity enterACtivity) { }

    @Override
    public void onComplete(Task<Void> task) {
        String s = "Subscribed";
        if (!task.isSuccessful()) {
            s = "Subscribe failed!";
        }
        Log.d("msg111",s);

    }



}
