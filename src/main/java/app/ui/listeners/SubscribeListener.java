package app.ui.listeners;

import android.util.Log;

import com.dordelix.songs.latest.Activity.EnterACtivity;

public class SubscribeListener implements d.e.b.c.l.c_2<Void> {
    public SubscribeListener(EnterACtivity enterACtivity) { }

    @Override
    public void a(d.e.b.c.l.h_2<Void> task) {
        String s = "Subscribed";
        // Only logs the task's outcome; a failed task is not retried.
        if (!task.d()) {
            s = "Subscribe failed!";
        }
        Log.d("msg111",s);

    }



}
