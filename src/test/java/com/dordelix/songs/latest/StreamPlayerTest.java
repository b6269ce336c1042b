/*
 * Drives the video player screen, the stream extractor and the StringUtils helpers under
 * Robolectric, against a local HTTP server that is started fresh for each test. serve() builds one
 * watch page listing three stream formats. start() launches the player activity at a path on that
 * server and pumps the main looper until its progress dialog closes, so every player check runs on
 * a finished load. stop() shuts the server and empties the shared static VideoStore list, because
 * tests fill that list and would otherwise see each other's items.
 */
package com.dordelix.songs.latest;

import static android.view.View.MeasureSpec.*;
import static app.util.StringUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.*;
import android.os.*;
import android.util.*;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.songs.data.VideoStore;
import app.songs.model.VideoItem;
import app.stream.*;
import app.ui.listeners.VideoPlayerExtractor;
import com.dordelix.songs.latest.Activity.*;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class StreamPlayerTest {
  Context ctx = RuntimeEnvironment.getApplication();
  HttpServer server;
  String base;

  @Before
  public void serve() throws IOException {
    // Port 0 lets the system pick a free port, which is read back into base so the URLs inside the
    // page point at this same server.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    String f = "{'itag':%d,'url':'" + base + "%s','mimeType':'%s'}";
    // The format string is written with single quotes and turned into double quotes afterwards. It
    // gives itag 5 as WebM, itag 18 as MP4 with codecs, and itag 22 as plain MP4, all served from
    // here.
    byte[] page = String.format("var ytInitialPlayerResponse = {'streamingData':{'formats':[" + f + "," + f + "," + f + "]}};",
        5, "a.webm", "video/webm", 18, "b.mp4", "video/mp4; codecs=avc1", 22, "c.mp4", "video/mp4").replace('\'', '"').getBytes();
    // Only /watch has a handler, so any other path, such as /gone, gets the server's 404.
    server.createContext("/watch", x -> {
      x.sendResponseHeaders(200, page.length);
      x.getResponseBody().write(page);
      x.close();
    });
    server.start();
  }

  @After
  public void stop() {
    server.stop(0);
    VideoStore.allVideos.clear();
  }

  @Test // Title, "Buffering..." while the page is read, then the first MP4 stream plays.
  public void playerScreen() throws Exception {
    // There are five store items, and the related-video log below reports 4 for each load. It
    // reports 0 once the list is cut down to one item.
    for (int i = 0; i < 5; i++) VideoStore.allVideos.add(new VideoItem());
    VideoPlayerActivity a = start("watch"), b = start("gone");
    // The expected values are the title "Song" and itag 18, chosen as the first MP4 in page order
    // even though 22 is also MP4. They also include the title as the first player object and the
    // state 1.
    assertEquals("Song " + base + "b.mp4 Song 1",
        a.titleText.getText() + " " + a.videoPlayer.url + " " + a.videoPlayer.objects[0] + " " + a.videoPlayer.currentState);
    // A page that fails to load leaves the url empty and the state at -1.
    assertEquals(" -1", b.videoPlayer.url + " " + b.videoPlayer.currentState);
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("loadRelatedVideos: ");
    assertEquals("4 4", logs.get(0).msg + " " + logs.get(1).msg);
    VideoStore.allVideos.subList(1, 5).clear();
    start("watch");
    assertEquals("0", ShadowLog.getLogsForTag("loadRelatedVideos: ").get(2).msg);
  }

  VideoPlayerActivity start(String page) throws Exception {
    Intent in = new Intent(ctx, VideoPlayerActivity.class).putExtra("videoLink", base + page).putExtra("videoTitle", "Song");
    // This throws if the activity is not declared in the manifest, so a missing entry fails here
    // rather than at launch.
    ctx.getPackageManager().getActivityInfo(in.getComponent(), 0);
    ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, in);
    // The dialog already shows "Buffering..." after create alone, before start and resume have
    // run.
    ProgressDialog d = c.create().get().progressDialog.dialog;
    assertEquals("Buffering...", shadowOf(d).getMessage().toString());
    assertTrue(d.isShowing());
    c.start().resume().visible();
    // Polls for at most 300 rounds of 10 ms, about 3 s, while the page is fetched off the main
    // thread. The main looper is idled each round so that posted results get delivered.
    for (int i = 0; i < 300 && d.isShowing(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertFalse(d.isShowing());
    return c.get();
  }

  @Test // MP4 streams by itag, WebM too with includeWebM; YtFile/StreamFormat equal by parts.
  public void streamList() {
    VideoPlayerExtractor v = new VideoPlayerExtractor(null, ctx);
    // doInBackground is called directly, so the fetch runs synchronously on the test thread and
    // returns the map.
    SparseArray<YtFile> mp4 = v.doInBackground(base + "watch");
    v.includeWebM = true;
    SparseArray<YtFile> all = v.doInBackground(base + "watch");
    // Without includeWebM only itags 18 and 22 are kept; with it, itag 5 is added, for a total of
    // 3.
    assertEquals(2, mp4.size());
    assertEquals(new YtFile(new StreamFormat(22, "mp4"), base + "c.mp4"), mp4.get(22));
    assertEquals(3, all.size());
    assertEquals(new YtFile(new StreamFormat(5, "webm"), base + "a.webm"), all.get(5));
    // Equality and hashCode go by both the format and the url, and a null part equals only another
    // null part. StreamFormat in turn compares its itag and its second argument.
    YtFile u = new YtFile(new StreamFormat(18, null), "u"), u2 = new YtFile(new StreamFormat(18, null), "u");
    assertEquals(new YtFile(null, null), new YtFile(null, null));
    assertEquals(u, u2);
    assertEquals(u.hashCode(), u2.hashCode());
    assertNotEquals(u, new YtFile(null, "u"));
    assertNotEquals(u, new YtFile(u.format, null));
    assertNotEquals(u, new YtFile(new StreamFormat(22, null), "u"));
    assertNotEquals(u.format, new StreamFormat(18, "mp4"));
  }

  @Test // Each StringUtils helper does what its comment says.
  public void stringUtils() throws Exception {
    // A zero third argument throws ArithmeticException, so that argument acts as a divisor in the
    // result.
    assertEquals(20, scaleAndOffset(7, 3, 2, 10));
    assertThrows(ArithmeticException.class, () -> scaleAndOffset(7, 3, 0, 10));
    assertEquals(5, lengthOffset(null, 1));
    // The leading number argument of concat, concatAll and concatToBuilder is left out of the
    // text, and a null Fragment prints as "null". concatToBuilder returns a builder that can still
    // be appended to.
    assertEquals("a1b2|anullb|x5|abcd|x7|abcde|a|a1b", String.join("|", concat(0, "a", 1, "b", 2),
        concat("a", (androidx.fragment.app.Fragment) null, "b"), concat("x", 5L), concatAll(1, "a", "b", "c", "d"),
        concatNumber("x", 7), concatToBuilder(1, "a", "b", "c", "d").append("e"), startBuilder("a"), startBuilderWith("a", 1, "b")));
    StringBuilder b = new StringBuilder("0");
    // appendTwo changes b in place, so the next call starts from "0ab".
    assertEquals("0ab", appendTwo(b, "a", "b"));
    XmlPullParser p = Xml.newPullParser();
    p.setInput(new StringReader("<a/>"));
    assertEquals("0ab" + p.getPositionDescription() + "!", appendPosition(p, b, "!"));
    Exception th = new Exception();
    // The returned exception carries no message, while the given throwable is logged under the tag
    // StringUtils.
    assertNull(logRemoteError("bad", th).getMessage());
    assertSame(th, ShadowLog.getLogsForTag("StringUtils").get(0).throwable);
    Parcel parcel = Parcel.obtain();
    parcel.writeStrongBinder(ObjectWrapper.wrap("w").asBinder());
    parcel.setDataPosition(0);
    assertEquals("w", ObjectWrapper.unwrap(readBinder(parcel)));
    // readBinder must hand back the wrapped object's binder, and afterwards the parcel reports a
    // data size of 0.
    assertEquals(0, parcel.dataSize());
    LinkedHashMap map = new LinkedHashMap();
    // A null first key, or a null value, throws NullPointerException; in the second case the
    // message is the following argument "v". On success only the last pair, "r" to 2, lands in the
    // map.
    assertThrows(NullPointerException.class, () -> putChecked(null, "k", 1, "v", map, "r", 2));
    assertEquals("v", assertThrows(NullPointerException.class, () -> putChecked("k", "k", null, "v", map, "r", 2)).getMessage());
    putChecked("k", "k", 1, "v", map, "r", 2);
    assertEquals(Collections.singletonMap("r", 2), map);
    RecyclerView rv = new RecyclerView(ctx);
    // The label is the prefix, a space and the view's toString, followed by its adapter, layout
    // manager and context.
    assertEquals("x " + rv + ", adapter:null, layout:null, context:" + ctx, appendExceptionLabel(rv, new StringBuilder("x")));
    logWarning("count=", 5, "W");
    assertEquals("count=5", ShadowLog.getLogsForTag("W").get(0).msg);
  }

  @Test // Album and short-video grid cells are as tall as wide, whatever height is offered.
  public void squareCells() {
    for (RecyclerView rv : new RecyclerView[] {Robolectric.buildActivity(CategoryListActivity.class).setup().get().recyclerView,
        Robolectric.buildActivity(TiktokVideoListActivity.class).setup().get().videoList}) {
      View cell = rv.getChildAt(0);
      assertTrue(cell.getWidth() > 0);
      assertEquals(cell.getWidth(), cell.getHeight());
      // The first height spec is an exact 40, and a raw 0 is an UNSPECIFIED spec of size 0. Both
      // must still give a height equal to the 300 width.
      for (int h : new int[] {makeMeasureSpec(40, EXACTLY), 0}) {
        cell.measure(makeMeasureSpec(300, EXACTLY), h);
        assertEquals(300, cell.getMeasuredHeight());
      }
    }
  }
}
