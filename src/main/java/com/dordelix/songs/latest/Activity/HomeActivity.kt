/*
 * Home screen with a navigation drawer and two image buttons, one opening CategoryListActivity and
 * the other TiktokVideoListActivity. The two drawer rows and both buttons share a single onClick
 * that branches on view id, while the menu icon opens the drawer through HomeDrawerClickListener.
 * On each resume it registers itself as the connectivity listener, checks the network and loads a
 * banner ad; a missing connection shows a toast and a retry dialog. Back presses use a two-second
 * double-press window kept in backPressedOnce.
 */
package com.dordelix.songs.latest.Activity

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.dordelix.songs.latest.Broadcastz.ConnectivityReceiver
import com.dordelix.songs.latest.Broadcastz.MyApplication
import com.dordelix.songs.latest.R
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView

import app.ui.listeners.HomeDrawerClickListener

class HomeActivity : AppCompatActivity(), View.OnClickListener ,ConnectivityReceiver.ConnectivityListener{

    lateinit var activity: HomeActivity

    // Menu Layout
    lateinit var drawerLayout: DrawerLayout
    lateinit var navView:NavigationView
    lateinit var drawerToggle: ActionBarDrawerToggle

    lateinit var menuHomeLayout: ConstraintLayout
    lateinit var menuPrivacyLayout: ConstraintLayout

    lateinit var menuButton: ImageView
    lateinit var headerImage: ImageView

    lateinit var adView: AdView

    lateinit var videoSongsButton: ImageView
    lateinit var tiktokButton: ImageView

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (!isConnected) {
            Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show()
            showNoInternetDialog(activity)
        }
    }

    /**
     * Each press first closes the drawer. The first press sets the flag and shows a toast, and a
     * runnable posted for 2000 ms clears it; a second press while the flag is set runs the default
     * back handling. Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
     * show the toast twice.
     */
    override fun onBackPressed() {
        drawerLayout.closeDrawer(GravityCompat.START)
        if (backPressedOnce) {
            super.onBackPressed()
            return
        }
        backPressedOnce = true
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
        Handler().postDelayed(Runnable { setBackPressedOnce(false) }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        activity = this
        drawerLayout = findViewById(R.id.drawerLayout)
        navView = findViewById(R.id.nav_view)

        // The drawer rows and header image belong to the NavigationView's first header layout, so
        // they are looked up in that header and not in the activity layout.
        val header = navView.getHeaderView(0)

        menuHomeLayout = header.findViewById(R.id.constraintMenuHome1)
        menuPrivacyLayout=  header.findViewById(R.id.constraintMenuPrivacyPolicy)
        headerImage=  header.findViewById(R.id.imageHeader)

        adView = findViewById(R.id.adView)

        videoSongsButton = findViewById(R.id.btnVideoSongs)
        tiktokButton = findViewById(R.id.btnTiktokVideos)


        Glide.with(activity).load(R.drawable.b1).into(videoSongsButton)

        Glide.with(activity).load(R.drawable.b2).into(tiktokButton)




        menuButton = findViewById(R.id.imgMenu)

        menuHomeLayout.setOnClickListener(this)
        menuPrivacyLayout.setOnClickListener(this)
        videoSongsButton.setOnClickListener(this)
        tiktokButton.setOnClickListener(this)

        // The toggle is only added as a drawer listener; the menu icon opens the drawer through
        // its own click listener.
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close)
        drawerLayout.addDrawerListener(drawerToggle)
        // The menu icon uses its own listener, so onClick has no branch for imgMenu.
        menuButton.setOnClickListener(HomeDrawerClickListener(this))

        Glide.with(activity).load(R.drawable.bhojpuri_wallpaper).centerCrop().into(headerImage)
    }

    /**
     * Runs after onCreate and after state restore, so drawerToggle exists here and syncState can
     * match the indicator to the drawer's current open or closed state.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle.syncState()
    }


    override fun onResume() {
        super.onResume()
        // Repeated on each resume, so this activity is the registered listener whenever it is in
        // front.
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
     * Builds a new dialog on each call, which back and outside touches cannot close. Retry
     * dismisses it and checks again, so a connection that is still down opens a new dialog. The
     * isFinishing check skips showing it while the activity is closing.
     */
    private fun showNoInternetDialog(context: Context) {
        val dialog = Dialog(context)

        dialog.setContentView(R.layout.internet_con_dialog)
        dialog.window!!.setLayout(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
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

    /**
     * Opens the URL from the privacy string resource through a browser chooser. If no app can
     * handle ACTION_VIEW, the ActivityNotFoundException is caught and a long toast is shown in
     * place of a crash.
     */
    fun openPrivacyPolicy(context: Context) {
        val url = context.resources.getString(R.string.privacy)

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(Intent.createChooser(intent, "choose browser..."))
        } catch (e: ActivityNotFoundException) {
            val msg = "No application can handle this request." +
                " Please install a webbrowser"
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    /**
     * Set by onBackPressed and cleared only through setBackPressedOnce by the delayed runnable.
     */
    private var backPressedOnce = false

    fun setBackPressedOnce(backPressedOnce: Boolean) {
        this.backPressedOnce = backPressedOnce
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnVideoSongs -> {
                startActivity(Intent(activity, CategoryListActivity::class.java))
            }


            // Only closes the drawer, since this is already the home screen; the return ends
            // onClick here.
            R.id.constraintMenuHome1 -> {
                drawerLayout.closeDrawer(GravityCompat.START)

                return
            }
            R.id.constraintMenuPrivacyPolicy -> {
                drawerLayout.closeDrawer(GravityCompat.START)

                // The 500 ms delay opens the chooser only after the drawer has started closing.
                Handler().postDelayed({ openPrivacyPolicy(activity) }, 500)
            }

            R.id.btnTiktokVideos -> {
                startActivity(Intent(activity, TiktokVideoListActivity::class.java))
            }
        }
    }
}
