/*
 * Shows the songs of one album and drives the rate-app prompt. onCreate reads the album title and
 * an asset path from intent extras. LoadAlbumTask reads that asset off the main thread, parses it
 * as a JSON array of title and link objects into songs, appends them to the shared
 * VideoStore.allVideos, and only then creates the layout manager and adapter. Back presses and
 * restarts update counters in the "myRatePrefs" preferences to decide when showRateDialog appears,
 * and RateDialogListener stores the user's rating choice. onResume registers for connectivity
 * changes, checks the connection at once, and reloads the banner ad.
 */
package com.dordelix.songs.latest.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.dordelix.songs.latest.Broadcastz.ConnectivityReceiver;
import com.dordelix.songs.latest.Broadcastz.MyApplication;
import com.dordelix.songs.latest.R;
import com.google.android.gms.ads.AdView;
import com.willy.ratingbar.BaseRatingBar;

import app.ui.listeners.DismissDialogRunnable;
import app.ui.listeners.MainBackClickListener;
import app.ui.listeners.RateAppRunnable;
import app.songs.adapter.SongListAdapter;
import app.songs.data.VideoStore;
import app.songs.model.VideoItem;
import app.songs.util.RatePrefs;
import com.google.android.gms.ads.AdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {

    public MainActivity activity;

    public RecyclerView songsList;
    public AdView adView;
    public SongListAdapter songsAdapter;
    public LinearLayoutManager layoutManager;

    public List<VideoItem> songs = new ArrayList<>();

    public int firstVisibleItem;
    public int totalItemCount;
    public int visibleItemCount;
    public boolean canLoadMore = true;

    @Override
    public void onBackPressed() {
        // Increments the persisted "exitCountKey" counter on each back press. Only a stored value
        // of exactly 1 shows the rate dialog instead of exiting. For example, 0 becomes 1 and the
        // dialog appears; 1 becomes 2 and the app exits.
        RatePrefs.prefs = activity.getSharedPreferences(
                "myRatePrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = RatePrefs.prefs.edit();

        int exitAppCount = RatePrefs.prefs.getInt("exitCountKey", 0);
        exitAppCount = exitAppCount + 1;

        editor.putInt("exitCountKey", exitAppCount);
        // commit writes synchronously, so the read on the next line already sees the incremented
        // count.
        editor.commit();

        boolean doRate = RatePrefs.prefs.getInt("exitCountKey", 0) == 1;
        if (doRate) {
            showRateDialog();
        } else {
            AppExitHelper.exit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = MainActivity.this;

        songsList = findViewById(R.id.recyclerSongs);
        adView = findViewById(R.id.adView);

        ImageView backBtn = findViewById(R.id.imgBack);
        TextView txtAlbum = findViewById(R.id.txtAlbum);

        // The caller must supply both extras: "albumTitleKey" for the heading and "albumJsonKey"
        // as an asset file path.
        txtAlbum.setText(getIntent().getStringExtra("albumTitleKey"));

        backBtn.setOnClickListener(new MainBackClickListener(MainActivity.this));

        new LoadAlbumTask().execute(getIntent().getStringExtra("albumJsonKey"));

        // Checks only downward scrolls. When the first visible position plus the visible child
        // count reaches the item count (for example 12 + 8 >= 20), the list is extended once and
        // canLoadMore is cleared. The listener reads layoutManager, which is set only after
        // LoadAlbumTask finishes.
        songsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();

                    if (canLoadMore) {
                        int lastItem = firstVisibleItem + visibleItemCount;
                        if (lastItem >= totalItemCount) {

                            Log.v("ProfileListActivity", "Last Item Wow !");

                            // Appends the current entries to the list again, doubling it (20 items
                            // become 40). notifyDataSetChanged then makes the adapter rebind
                            // everything.
                            songs.addAll(songs);
                            songsAdapter.notifyDataSetChanged();
                            canLoadMore = false;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRestart() {
        super.onRestart();

        RatePrefs.prefs = activity.getSharedPreferences(
                "myRatePrefs", Context.MODE_PRIVATE);

        // Nothing is checked once "review" is "true", which a rating of 3 or more stores.
        String review = RatePrefs.prefs.getString("review", "false");

        if (!review.equals("true")) {
            RatePrefs.prefs = activity.getSharedPreferences(
                    "myRatePrefs", Context.MODE_PRIVATE);

            boolean isCountAtLeast3 = false;

            // "videoViewCountKey" must already be at least 3 before any prompt is considered here.
            int viewCount = RatePrefs.prefs.getInt("videoViewCountKey", 0);

            if (viewCount >= 3) {
                isCountAtLeast3 = true;
                Log.e("checkExitAppRatePrefs: ", viewCount + ": If");
            } else {
                Log.e("checkExitAppRatePrefs: ", viewCount + ": Else");
            }

            if (isCountAtLeast3) {
                RatePrefs.prefs = activity.getSharedPreferences(
                        "myRatePrefs", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = RatePrefs.prefs.edit();

                // The count is incremented in memory but saved only after a low rating has set
                // "isClickedBelow3". After a low rating, the saved count runs 1, 2, 3, 4 over
                // successive restarts, and the dialog shows at 1, 4, 8 and so on. Without a low
                // rating the count is never saved, so it is 1 on every restart and the dialog
                // shows each time.
                int reviewBelow3BtnClickedCount = RatePrefs.prefs.getInt("reviewBelow3Count", 0);
                reviewBelow3BtnClickedCount = reviewBelow3BtnClickedCount + 1;

                boolean clicked = RatePrefs.prefs.getBoolean("isClickedBelow3", false);
                boolean willShowRateDialog = false;

                if (clicked) {
                    editor.putInt("reviewBelow3Count", reviewBelow3BtnClickedCount);
                    editor.commit();

                    willShowRateDialog = reviewBelow3BtnClickedCount % 4 == 0;
                }

                if (reviewBelow3BtnClickedCount == 1) {
                    willShowRateDialog = true;
                }

                Log.e("checkBelow3StarReview: ", reviewBelow3BtnClickedCount + "");

                if (willShowRateDialog) {
                    showRateDialog();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network changes reach this activity through onNetworkConnectionChanged. The current state is also
        // checked right away.
        MyApplication.getInstance().setConnectivityListener(MainActivity.this);

        boolean isConnected = ConnectivityReceiver.isConnected();
        handleConnectionState(isConnected);

        // A new banner request is made on every resume, including the first one after onCreate.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    /**
     * Static accessors used by LoadAlbumTask to reach the list view and the adapter after parsing.
     */
    public static RecyclerView getRecyclerView(MainActivity activity) {
        return activity.songsList;
    }

    public static SongListAdapter getAdapter(MainActivity activity) {
        return activity.songsAdapter;
    }

    /**
     * Raw AsyncTask. doInBackground reads the asset on a worker thread, and onPostExecute parses
     * it and builds the list on the main thread.
     */
    public class LoadAlbumTask extends AsyncTask {
        public void onPreExecute() {
            super.onPreExecute();
        }

        public String doInBackground(Object[] objs) {
            String responseStr = null;
            try {
                String filePath = (String) objs[0];
                AssetManager assetManager = getAssets();
                InputStream inputStream = assetManager.open(filePath);
                // Sizes the buffer from available() and fills it with a single read, then decodes
                // it as UTF-8. An IOException leaves the result null.
                int length = inputStream.available();
                byte[] buffer = new byte[length];
                inputStream.read(buffer);
                inputStream.close();
                responseStr = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        public void onPostExecute(Object s) {
            super.onPostExecute(s);
            Log.e("Response:", (String) s);

            try {
                JSONArray jsonArray = new JSONArray((String) s);

                // Every element must have string "title" and "link" keys. A missing key throws
                // JSONException and ends the loop. Items already added stay in songs, but
                // VideoStore and the adapter are not set up.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    VideoItem item = new VideoItem();
                    item.title = jsonObject.getString("title");
                    item.link = jsonObject.getString("link");

                    songs.add(item);
                }

                // VideoStore.allVideos is static shared state; VideoPlayerActivity later draws its
                // related items from it. addAll appends to whatever the list already holds.
                VideoStore.allVideos.addAll(songs);

                // Assigning layoutManager here is what gives the scroll listener a manager to
                // query.
                layoutManager = new LinearLayoutManager(activity);
                songsAdapter = new SongListAdapter(activity, songs);

                getRecyclerView(MainActivity.this).setLayoutManager(layoutManager);
                getRecyclerView(MainActivity.this).setAdapter(getAdapter(MainActivity.this));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void showRateDialog() {
        Dialog dialog = new Dialog(activity);

        // The transparent background lets the dialog layout's own shape show through. The window
        // is resized to full screen only after show(), once the window exists.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rate_dialog_layout);
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        BaseRatingBar ratingBar = dialog.findViewById(R.id.simpleRatingBar);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ratingBar.setOnRatingChangeListener(new RateDialogListener(dialog));

        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Rating listener of the rate dialog. 3 or more stores "review" as "true" and posts a
     * RateAppRunnable; below 3 stores "isClickedBelow3" and posts a DismissDialogRunnable.
     */
    public class RateDialogListener implements BaseRatingBar.OnRatingChangeListener {
        /**
         * Keeps the dialog and the enclosing activity so the posted runnables, which receive this
         * listener, can dismiss the dialog or act on the activity.
         */
        public final Dialog dialog;
        public final MainActivity mainActivity = MainActivity.this;

        public RateDialogListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser) {
            RatePrefs.prefs = activity.getSharedPreferences(
                    "myRatePrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = RatePrefs.prefs.edit();
            // Posting to the main looper runs the runnable after this rating callback returns, not
            // inside it. Each commit completes before the post.
            Handler handler = new Handler(Looper.getMainLooper());
            if (rating >= 3) {
                editor.putString("review", "true").commit();
                handler.post(new RateAppRunnable(this));
            } else {
                editor.putBoolean("isClickedBelow3", true).commit();
                handler.post(new DismissDialogRunnable(this));
            }
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        handleConnectionState(isConnected);
    }

    /**
     * The dialog ignores back presses and outside touches, so only Retry closes it. Retry then
     * rechecks the connection, which opens a new dialog if the device is still offline.
     */
    public void showNoInternetDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.internet_con_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button retry = dialog.findViewById(R.id.btn_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                recheckConnection(MainActivity.this);
            }
        });

        dialog.show();
    }

    /**
     * Acts only when disconnected, with a toast and the retry dialog. Regaining the connection
     * does nothing here.
     */
    public final void handleConnectionState(boolean isConnected) {
        if (!isConnected) {
            Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show();

            showNoInternetDialog(activity);
        }

    }

    public static void recheckConnection(MainActivity activity) {
        activity.checkConnection();
    }

    public final void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        handleConnectionState(isConnected);
    }
}
