/*
 * Turns incoming Firebase data messages into big-picture notifications that open
 * CategoryListActivity. onMessageReceived copies title, content and imageUrl from the payload into
 * static NotificationData fields and posts a NotificationImageTask to the main thread.
 * bitmapTarget hands a loaded bitmap to showNotification, which reads the title and content from
 * those same static fields. Because the text lives in shared fields, a notification shows whatever
 * values they hold when its bitmap arrives.
 */
package com.dordelix.songs.latest.FirebaseService;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.dordelix.songs.latest.Activity.CategoryListActivity;
import com.dordelix.songs.latest.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.notification.NotificationData;
import app.notification.NotificationImageTask;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MyMessagingService1 extends FirebaseMessagingService {
    /**
     * Shared across threads: incrementAndGet yields 1, 2, 3 and so on, so each notification gets a
     * new id and does not replace an earlier one.
     */
    public static final AtomicInteger notificationIds = new AtomicInteger(0);

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message.getData() != null) {
            Map<String, String> data = message.getData();
            // A missing key yields null, which overwrites any value left from an earlier message.
            NotificationData.title = data.get("title");
            NotificationData.content = data.get("content");
            NotificationData.imageUrl = data.get("imageUrl");

            if ( message.getData() != null) {
                // onMessageReceived is not called on the main thread, so the task is posted to a
                // Handler on the main looper to run there.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new NotificationImageTask(this));
            }
        }

    }


    /**
     * Picasso target: a loaded bitmap produces a notification, while a failed load produces none
     * because onBitmapFailed is empty.
     */
    public Target bitmapTarget = new Target() {
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            showBitmapNotification( MyMessagingService1.this, bitmap);
        }

        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public final void showNotification(Bitmap image) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.bigPicture(image);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intent = new Intent(this.getApplicationContext(), CategoryListActivity.class);
        // Together these flags bring an existing CategoryListActivity to the top and finish
        // activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and no flags mean every notification reuses the same PendingIntent for
        // this intent.
        PendingIntent pIntent = PendingIntent.getActivity(this.getApplicationContext(), 0, intent, 0);
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; below that the builder's priority applies
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "101";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.enableLights(true);
            // Durations in milliseconds alternating off and on: wait 0, vibrate 1000, pause 500,
            // vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Channel id "101" must match the channel created above for the notification to use it on
        // API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "101");
        builder.setSmallIcon(R.drawable.logo4);
        builder.setContentTitle(NotificationData.title);
        builder.setAutoCancel(true);
        builder.setSound(defaultSound);
        builder.setContentText(NotificationData.content);
        builder.setContentIntent(pIntent);
        builder.setStyle(style);
        // The same bitmap serves as the large icon and as the expanded picture.
        builder.setLargeIcon(image);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationManager.notify(MyMessagingService1.notificationIds.incrementAndGet(), builder.build());
    }

    /**
     * Static bridge used by bitmapTarget; it simply calls showNotification on the given service.
     */
    public static void showBitmapNotification(MyMessagingService1 service, Bitmap bitmap) {
        service.showNotification(bitmap);
    }





}
