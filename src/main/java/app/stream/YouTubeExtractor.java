/*
 * An AsyncTask: execute(link) runs doInBackground on a worker thread, which downloads the page,
 * locates the player JSON embedded in it and builds an itag-keyed map of stream files.
 * onPostExecute then delivers that map, or null on any failure, to the subclass's
 * onExtractionComplete on the main thread. Set includeWebM before execute, because the worker
 * reads it while building the map.
 */
package app.stream;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the page at a video link off the main thread and hands the streams of its player response
 * (ytInitialPlayerResponse, streamingData.formats) by itag to onExtractionComplete: MP4 ones, and
 * WebM ones too when includeWebM is set. A page that can't be read gives null.
 */
public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {

    public final Context context;
    /**
     * Off by default, so only MP4 streams are returned unless a caller turns this on.
     */
    public boolean includeWebM = false;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    /**
     * Receives null when the page couldn't be read or parsed, and an empty array when it parsed
     * but had no wanted streams.
     */
    public abstract void onExtractionComplete(SparseArray<YtFile> ytFiles);

    @Override
    public SparseArray<YtFile> doInBackground(String... links) {
        try {
            String page = readPage(links[0]);
            // Searches for the first brace after the marker so the tokener starts at the JSON
            // object. A missing marker gives -1, which indexOf treats as 0, and a missing brace
            // makes substring throw, which the catch turns into null.
            int start = page.indexOf('{', page.indexOf("ytInitialPlayerResponse"));
            // nextValue reads exactly one JSON value and ignores the page text after it. A
            // non-object value fails the cast, and that exception is caught below.
            JSONObject response = (JSONObject) new JSONTokener(page.substring(start)).nextValue();
            JSONArray formats = response.getJSONObject("streamingData").getJSONArray("formats");
            SparseArray<YtFile> files = new SparseArray<>();
            for (int i = 0; i < formats.length(); i++) {
                JSONObject format = formats.getJSONObject(i);
                String mimeType = format.getString("mimeType");
                // Only MP4 and, when enabled, WebM MIME types get an extension; for example,
                // "video/mp4; codecs=..." maps to mp4, while audio types map to null and are
                // skipped.
                String ext = mimeType.startsWith("video/mp4") ? "mp4"
                        : includeWebM && mimeType.startsWith("video/webm") ? "webm" : null;
                if (ext != null) {
                    int itag = format.getInt("itag");
                    // A repeated itag overwrites the earlier entry, so the last one in the array
                    // is kept.
                    files.put(itag, new YtFile(new StreamFormat(itag, ext), format.getString("url")));
                }
            }
            return files;
        } catch (IOException | JSONException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(SparseArray<YtFile> ytFiles) {
        onExtractionComplete(ytFiles);
    }

    public static String readPage(String link) throws IOException {
        try (InputStream in = new URL(link).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until end of stream, and the try-with-resources closes the
            // stream even when reading fails.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decodes all collected bytes at once, so a multibyte UTF-8 character split across two
            // chunks still comes out whole.
            return out.toString("UTF-8");
        }
    }
}
