/*
 * Shows a two-column grid of album tiles, each built from one entry of three parallel lists (cover
 * image, display name, data file name) and handed to AlbumListAdapter. onCreate builds the item
 * list and the grid once. Each onResume registers this activity as the connectivity listener on
 * MyApplication, checks the connection and loads a new banner ad. A failed check or a callback
 * reporting no network shows a toast and a dialog whose retry button runs the check again.
 */
package com.dordelix.songs.latest.Activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordelix.songs.latest.Broadcastz.ConnectivityReceiver
import com.dordelix.songs.latest.Broadcastz.MyApplication
import com.dordelix.songs.latest.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import app.ui.listeners.CategoryBackClickListener
import app.songs.adapter.AlbumListAdapter
import app.songs.decoration.GridSpacingItemDecoration
import app.songs.model.AlbumItem

class CategoryListActivity : AppCompatActivity(), ConnectivityReceiver.ConnectivityListener {

    lateinit var recyclerView: RecyclerView
    lateinit var activity: CategoryListActivity

    var albums = ArrayList<AlbumItem>()


    /**
     * Read by index together with singerNames and dataFiles, so all three lists must keep the same
     * length and order; the loop in onCreate runs over this list's indices, so a shorter name or
     * file list throws IndexOutOfBoundsException.
     */
    private var albumImages = listOf(R.drawable.album1, R.drawable.album2, R.drawable.album3, R.drawable.album4, R.drawable.album5,R.drawable.album6)

    private val singerNames = listOf(
            "Amrapali Dubey",
            "Akshara Singh",
        "Kajal Raghwani",
        "Monalisa",
        "Tanushree",
        "Anjana Singh"

    )

    private val dataFiles = listOf(
            "amrapali_dubey.json",
            "akshara_singh.json",
        "kajal_raghwani.json",
        "monalisa.json",
        "tanushree.json",
        "anjana_singh.json"

    )


    lateinit var adView: AdView
    /**
     * Reached through the listener registered in onResume; only a lost connection gets a reaction,
     * and a regained one is ignored.
     */
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (!isConnected) {
            Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show()
            showNoInternetDialog(activity)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_list)

        activity = this

        recyclerView = findViewById(R.id.recyclerAlbumList)

        adView = findViewById(R.id.adView)

        findViewById<ImageView>(R.id.imgBack).setOnClickListener(CategoryBackClickListener(this))

        // Prepare album list
        for (i in albumImages.indices) {
            // Example: i = 0 pairs album1 with the first name and the first data file; i = 5 pairs
            // album6 with the sixth of each.
            albums.add(AlbumItem(singerNames[i], albumImages[i], dataFiles[i]))
        }

        val spacing = resources.getDimensionPixelSize(R.dimen._13sdp) // Set your desired spacing in pixels
        val spanCount = 2 // Set your desired span count
        val includeEdge = true // Set whether you want to include spacing for the edge items
        // The span count here must match the 2 given to GridLayoutManager below, otherwise the
        // spacing is worked out for a different number of columns.
        val itemDecoration = GridSpacingItemDecoration(spanCount, spacing, includeEdge,0)

        recyclerView.addItemDecoration(itemDecoration)


        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.adapter = AlbumListAdapter(activity, albums)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so this activity is the listener set on MyApplication whenever it
        // is in front.
        MyApplication.getInstance().setConnectivityListener(this)
        checkConnection()

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

    }

    private fun checkConnection() {
        val isConnected = ConnectivityReceiver.isConnected()
        if (!isConnected){
            Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show()
            showNoInternetDialog(activity)
        }
    }

    /**
     * Builds a new dialog on each call. Retry dismisses it before checking again, so a connection
     * that is still down opens a fresh dialog. The isFinishing check skips showing a window for an
     * activity that is closing.
     */
    fun showNoInternetDialog(context: Context) {
        val dialog = Dialog(context)

        dialog.setContentView(R.layout.internet_con_dialog)
        dialog.window!!.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // With both flags off, back and outside touches do nothing, and the retry button is the
        // only way to close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        val btnRetry = dialog.findViewById<Button>(R.id.btn_retry)
        btnRetry.setOnClickListener {
            dialog.dismiss()
            checkConnection()
        }

        if (!isFinishing) {
            dialog.show()
        }
    }
}
