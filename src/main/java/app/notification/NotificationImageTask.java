/*
 * Runnable that starts an asynchronous Picasso load of the shared image URL into the service's
 * target. run returns before the image arrives, and the target, not this task, reacts to the
 * result.
 */
package app.notification;

import com.dordelix.songs.latest.FirebaseService.MyMessagingService1;
import com.squareup.picasso.Picasso;

/**
 * Loads the message's image into the service's bitmapTarget, which posts the notification.
 */
public class NotificationImageTask implements Runnable {
    public final MyMessagingService1 service;

    public NotificationImageTask(MyMessagingService1 service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Reads NotificationData.imageUrl at run time, not at construction, so whatever value was
        // written last before the task runs is loaded.
        Picasso.get().load(NotificationData.imageUrl).into(service.bitmapTarget);
    }
}
