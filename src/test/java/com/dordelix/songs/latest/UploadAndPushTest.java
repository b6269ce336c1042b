/*
 * Covers the video upload screen and the push message service under Robolectric. upload() fills
 * both fields, taps upload and returns the latest toast, so each check reads the first rule that
 * failed. The messaging tests build the service and send it RemoteMessages carrying a title,
 * content and image URL. They then wait with waitFor() while the picture loads in the background,
 * and inspect what the shadowed notification manager holds.
 */
package com.dordelix.songs.latest;

import static android.app.Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore.Video.Media;
import android.widget.TextView;
import com.dordelix.songs.latest.Activity.*;
import com.dordelix.songs.latest.FirebaseService.MyMessagingService1;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class UploadAndPushTest {
  Context ctx = RuntimeEnvironment.getApplication();
  /**
   * Notifications posted by the service can be read back through shadowOf(nm).
   */
  NotificationManager nm = ctx.getSystemService(NotificationManager.class);

  @Test // Title, then description, then a picked video are required; blank is empty.
  public void uploadChecks() throws Exception {
    UploadVideoActivity a = open();
    // Checks run title first, then description, then the picked video, and text made only of
    // whitespace counts as empty.
    assertEquals("Please enter video title", upload(a, " ", "d"));
    assertEquals("Please enter video description", upload(a, "t", " \n"));
    assertEquals("Please select video from gallery", upload(a, "t", "d"));
  }

  @Test // The image opens the picker; a pick with data leads to the format dialog.
  public void pickLeadsToFormatDialog() throws Exception {
    UploadVideoActivity a = open();
    a.selectVideoView.performClick();
    ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
    // The image tap must start ACTION_PICK on external video media with request code 1; joining
    // the three values compares them in one assert.
    assertEquals(Intent.ACTION_PICK + Media.EXTERNAL_CONTENT_URI + 1, pick.intent.getAction() + pick.intent.getData() + pick.requestCode);
    Uri item = Uri.parse("content://picked/6");
    RoboCursor c = new RoboCursor();
    c.setColumnNames(Arrays.asList(Media.DATA));
    c.setResults(new Object[][] {{"/sdcard/clip.mkv"}});
    shadowOf(ctx.getContentResolver()).setCursor(item, c);
    // A canceled result is ignored even when it carries data, so the video is still missing.
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(item));
    assertEquals("Please select video from gallery", upload(a, "t", "d"));
    // An OK result whose Uri has no cursor lets the upload go on to the unsupported-format dialog.
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/1")));
    upload(a, "t", "d");
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    assertEquals("Selected video format is not supported!, Please try another format.",
        ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    // button1 is the dialog's positive button, and tapping it then idling closes the dialog.
    d.findViewById(android.R.id.button1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(d.isShowing());
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(item));
    List<ShadowLog.LogItem> paths = ShadowLog.getLogsForTag("path");
    // The "path" log shows null for the Uri that has no cursor and the DATA column for the picked
    // one.
    assertEquals("null /sdcard/clip.mkv", paths.get(0).msg + " " + paths.get(1).msg);
  }

  @Test // Back key and back arrow both end the app.
  public void backEndsTheApp() throws Exception {
    UploadVideoActivity a = open();
    int pid = android.os.Process.myPid();
    assertFalse(ShadowProcess.wasKilled(pid));
    a.onBackPressed();
    assertTrue(ShadowProcess.wasKilled(pid));
    // The killed flag is cleared so that the arrow tap is checked on its own.
    ShadowProcess.clearKilledProcesses();
    a.findViewById(R.id.imgBackBtn).performClick();
    assertTrue(ShadowProcess.wasKilled(pid));
  }

  @Test // A message with a picture posts a notification; each takes the next id.
  public void messagePostsNotification() throws Exception {
    MyMessagingService1 s = service();
    // The static counter is read before sending. The two messages must get id + 1 and id + 2, so
    // each notification increments the counter before using it.
    int id = MyMessagingService1.notificationIds.get();
    String url = picture();
    s.onMessageReceived(message("T1", "C1", url));
    waitFor(() -> shadowOf(nm).size() == 1);
    s.onMessageReceived(message("T2", "C2", url));
    // Waiting for the second id ensures both posts are done before the first one is examined.
    waitFor(() -> shadowOf(nm).getNotification(id + 2) != null);
    Notification n = shadowOf(nm).getNotification(id + 1);
    Bundle e = n.extras;
    assertEquals("T1C1", e.getString(EXTRA_TITLE) + e.getString(EXTRA_TEXT));
    // The big picture is the decoded 3 by 5 PNG from picture(), hence a height of 5.
    assertEquals(5, ((Bitmap) e.getParcelable(EXTRA_PICTURE)).getHeight());
    assertNotNull(n.getLargeIcon());
    assertEquals("101", n.getChannelId());
    assertNotNull(nm.getNotificationChannel("101"));
    assertEquals(FLAG_AUTO_CANCEL, n.flags & FLAG_AUTO_CANCEL);
    // Priority 2 is PRIORITY_MAX, and the "101" channel must also exist in the manager.
    assertEquals(2, n.priority);
    assertEquals(new ComponentName(ctx, CategoryListActivity.class), shadowOf(n.contentIntent).getSavedIntent().getComponent());
  }

  @Test // A picture that fails to load posts nothing; no data does nothing.
  public void noPictureNoNotification() throws Exception {
    MyMessagingService1 s = service();
    CountDownLatch failed = new CountDownLatch(1);
    // The original target is wrapped so that each callback still reaches it, while a latch records
    // the load failure.
    Target t = s.bitmapTarget;
    s.bitmapTarget = new Target() {
      public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom f) { t.onBitmapLoaded(b, f); }
      public void onBitmapFailed(Exception e, Drawable d) { t.onBitmapFailed(e, d); failed.countDown(); }
      public void onPrepareLoad(Drawable d) { t.onPrepareLoad(d); }
    };
    // A file URL with .gone appended points at nothing, so the picture load fails.
    s.onMessageReceived(message("T", "C", picture() + ".gone"));
    waitFor(() -> failed.getCount() == 0);
    shadowOf(Looper.getMainLooper()).idle();
    // A message with no data must post no work on the main looper and no notification.
    s.onMessageReceived(new RemoteMessage(null));
    assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    assertEquals(0, shadowOf(nm).size());
  }

  UploadVideoActivity open() throws Exception {
    Intent in = new Intent(ctx, UploadVideoActivity.class);
    // This throws if the activity is missing from the manifest.
    ctx.getPackageManager().getActivityInfo(in.getComponent(), 0);
    return Robolectric.buildActivity(UploadVideoActivity.class, in).setup().get();
  }

  static String upload(UploadVideoActivity a, String title, String desc) {
    a.titleInput.setText(title);
    a.descriptionInput.setText(desc);
    a.uploadButton.performClick();
    return ShadowToast.getTextOfLatestToast();
  }

  MyMessagingService1 service() {
    ctx.getContentResolver().getType(Uri.parse("content://" + ctx.getPackageName() + ".com.squareup.picasso"));
    return Robolectric.buildService(MyMessagingService1.class).create().get();
  }

  static String picture() throws Exception {
    // The file is deleted when the JVM exits and holds a 3 by 5 PNG used as the message picture.
    File f = File.createTempFile("pic", ".png");
    f.deleteOnExit();
    try (OutputStream o = new FileOutputStream(f)) {
      Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    return Uri.fromFile(f).toString();
  }

  static RemoteMessage message(String title, String content, String url) {
    // title, content and imageUrl are the data keys whose effects the notification asserts check.
    return new RemoteMessage(new HashMap<String, String>() {{ put("title", title); put("content", content); put("imageUrl", url); }});
  }

  static void waitFor(Callable<Boolean> done) throws Exception {
    // Runs up to 500 rounds, each advancing the main looper's clock by 50 ms and sleeping 10 ms of
    // real time for background loads. The final assert fails the test if the condition never held.
    for (int i = 0; i < 500 && !done.call(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
      Thread.sleep(10);
    }
    assertTrue(done.call());
  }
}
