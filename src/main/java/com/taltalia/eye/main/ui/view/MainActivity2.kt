package com.taltalia.eye.main.ui.view

import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.qing.mvpart.base.QvActivity
import com.taltalia.common.base.logI
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.R
import com.taltalia.core.ui.activity.DebugActivity
import com.taltalia.eye.main.common.MainVariate
import com.taltalia.eye.play.ui.view.fragment.PlayWindowBaseFragmentQv
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.util.DialogUtils
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.version.AppVersionManager
import com.taltalia.eye.publico.widget.dialog.MyDialogNew
import com.taltalia.eye.setting.ui.view.SettingActivity

/**
 * The main screen: one function at a time (device list, preview, playback, alarms...), each a
 * fragment kept under its tag from AppVariate, and a drawer with the settings and the debug page.
 * Other modules reach it through MainService while it is MainVariate.mainActivity.
 */
class MainActivity2 : QvActivity() {

    companion object {
        private const val TAG_DEVICE_ALARM_MESSAGE = "DeviceAlarmMessageFragment"

        /** Warns that video now goes over mobile data: the user goes on watching, or stops the video. */
        @JvmStatic
        fun showNetworkChangeDialog(main: MainActivity2) {
            if (main.networkDialog?.isShowing == true) return
            main.networkDialog = MyDialogNew(main).apply {
                setTitle(main.getString(R.string.main_network_change_title))
                setMessage(main.getString(R.string.main_network_change_message))
                setPositiveClickListener(R.string.main_network_change_continue) {
                    Constants.isClickedContinue = true
                    Constants.isClickedContinueInPreview = true
                    dismiss()
                }
                setNegativeClickListener(R.string.main_network_change_stop) {
                    Constants.isClickedCancel = true
                    dismiss()
                }
                show()
            }
        }
    }

    private lateinit var drawerLayout: DrawerLayout
    private var networkDialog: MyDialogNew? = null
    private var updateDialog: MyDialogNew? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity2)
        MainVariate.mainActivity = this
        drawerLayout = findViewById(R.id.main_drawer_layout)
        findViewById<View>(R.id.main_tv_setting).setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            startActivity(SettingActivity::class.java)
        }
        findViewById<View>(R.id.main_tv_debug).setOnClickListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            startActivity(DebugActivity::class.java)
        }
        if (savedInstanceState == null) {
            switchFragment(AppVariate.fragmentTagDeviceList)
            // "play the last previewed channels" at start: the preview opens with its last layout
            if (SpUtil.getInstance().startupSettingType == "0") {
                switchFragment(AppVariate.fragmentTagPreview)
            }
        }
        // asks the update server; checkUpdateForce shows what it answered
        AppVersionManager.getInstance().getVersion()
    }

    override fun onResume() {
        super.onResume()
        // the update found is offered once; a forced one cannot be put off anyway
        if (updateDialog == null) checkUpdateForce(javaClass.simpleName)
    }

    /** Back closes the drawer first, then goes to the play screen shown (which leaves full screen). */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val playScreen = supportFragmentManager.fragments.firstOrNull { it.isVisible && it is PlayWindowBaseFragmentQv<*, *> }
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else if ((playScreen as? PlayWindowBaseFragmentQv<*, *>)?.onBackPressed() == true) {
            return
        } else {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        if (MainVariate.mainActivity === this) {
            MainVariate.mainActivity = null
        }
        super.onDestroy()
    }

    /** Offers the update that the last version check found, unless it is on screen already; [tag] names who asked. */
    fun checkUpdateForce(tag: String) {
        logI("check update for $tag")
        if (updateDialog?.isShowing == true) return
        AppVersionManager.getInstance().checkNewVersion { priority, version, description, url ->
            updateDialog = DialogUtils.showUpdateDialog(this, priority, version, description, url)
        }
    }

    @Suppress("DEPRECATION")
    fun hideNavigationBar() {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    @Suppress("DEPRECATION")
    fun showNavigationBar() {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
    }

    fun isDrawerOpen() = drawerLayout.isDrawerOpen(GravityCompat.START)

    fun toggleDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    /** Whether a swipe from the edge opens the drawer; off while a play screen takes the swipes. */
    fun setDrawerGestureSwipeEnable(enable: Boolean) {
        drawerLayout.setDrawerLockMode(if (enable) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /** Shows the function under [tag], made from its route the first time. */
    fun switchFragment(tag: String) {
        val fragment = supportFragmentManager.findFragmentByTag(tag)
            ?: routeOf(tag)?.let { RouterCenter.navigationFragment<Fragment>(it) }
        if (fragment == null) {
            logI("no fragment for $tag")
            return
        }
        showFragment(tag, fragment)
    }

    /** Shows the alarm list; a refresh makes it anew. */
    fun switchFunctionAlarm(shouldAlarmFragmentRefresh: Boolean) {
        if (shouldAlarmFragmentRefresh) {
            removeFragment(AppVariate.fragmentTagAlarmList)
        }
        switchFragment(AppVariate.fragmentTagAlarmList)
    }

    fun switchPreviewFragment(fragment: Fragment) = replaceFragment(AppVariate.fragmentTagPreview, fragment)

    fun switchPlaybackFragment(fragment: Fragment) = replaceFragment(AppVariate.fragmentTagPlayback, fragment)

    fun switchDeviceAlarmMessageFragment(fragment: Fragment) = replaceFragment(TAG_DEVICE_ALARM_MESSAGE, fragment)

    private fun routeOf(tag: String) = when (tag) {
        AppVariate.fragmentTagDeviceList -> "/deviceManage/deviceList"
        AppVariate.fragmentTagPreview -> "/play/preview"
        AppVariate.fragmentTagPlayback -> "/play/remotePlayBack"
        AppVariate.fragmentTagAlarmList -> "/alarm/alarmList"
        AppVariate.fragmentTagShareList -> "/deviceManage/deviceShare"
        else -> null
    }

    /**
     * A function made anew replaces the one under its tag. It shows once the caller is done (next
     * on the main thread), so what the caller sets for it is there when its views are made.
     */
    private fun replaceFragment(tag: String, fragment: Fragment) {
        removeFragment(tag)
        window.decorView.post { showFragment(tag, fragment) }
    }

    private fun removeFragment(tag: String) {
        val old = supportFragmentManager.findFragmentByTag(tag) ?: return
        supportFragmentManager.beginTransaction().remove(old).commitNowAllowingStateLoss()
    }

    private fun showFragment(tag: String, fragment: Fragment) {
        AppVariate.isInPreviewOrPlaybackModule = tag == AppVariate.fragmentTagPreview || tag == AppVariate.fragmentTagPlayback
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.filter { it !== fragment }.forEach { transaction.hide(it) }
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.main_fl_content, fragment, tag)
        }
        transaction.commitNowAllowingStateLoss()
    }
}
