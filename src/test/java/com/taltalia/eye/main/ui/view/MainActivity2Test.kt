/*
 * Drives MainActivity2 through the MainService found via ARouter. It covers reaching the screen
 * from StartActivity once logged in, switching function fragments by tag, opening and locking the
 * drawer, hiding and showing the navigation bar, showing the network-change dialog only once, and
 * opening settings and debug from the drawer. startMain sets the login flag, runs StartActivity
 * and builds the screen from the intent that StartActivity started, so every test works on a real
 * activity with its fragments and views. The drawer slides while it is drawn, so each toggle is
 * followed by settle, which draws frames and advances the main looper before the state is read.
 */
package com.taltalia.eye.main.ui.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.R
import com.taltalia.core.export.service.MainService
import com.taltalia.core.start.StartActivity
import com.taltalia.core.ui.activity.DebugActivity
import com.taltalia.eye.main.common.MainVariate
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.ui.view.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {

    /**
     * An empty fragment: the tests only check whether the screen hides, shows or removes it, never
     * its content.
     */
    class FunctionFragment : Fragment()

    /**
     * A getter, so each use asks ARouter again instead of keeping a reference from one test to the
     * next.
     */
    private val mainService: MainService
        get() = ARouter.getInstance().navigation(MainService::class.java)

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun startMain(): MainActivity2 {
        // The login flag must be set before StartActivity runs, because the next assertion expects
        // it to go on to MainActivity2.
        SpUtil.getInstance().setIsLogin(true)
        Robolectric.buildActivity(StartActivity::class.java).setup()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity2::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(MainActivity2::class.java, next).setup().get()
    }

    /** Runs the screen's frames for a while: the drawer slides as it is drawn (DrawerLayout.computeScroll). */
    private fun settle(activity: Activity) {
        val root = activity.window.decorView
        // The bitmap takes the decor view's size. This needs the window laid out by setup(),
        // because a width or height of zero makes createBitmap throw.
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // 40 frames of 16 ms move the clock on by 640 ms, and each frame is drawn so that
        // computeScroll can move the drawer.
        repeat(40) {
            root.draw(canvas)
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
    }

    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun loggedInUserLandsOnTheMainScreen() {
        val main = startMain()
        // assertSame requires this very instance, not just an activity of the same class.
        assertSame(main, MainVariate.mainActivity)
        assertFalse(mainService.isDrawerOpen())
    }

    @Test
    fun functionsSwitchByTag() {
        val main = startMain()
        val preview = FunctionFragment()
        val playback = FunctionFragment()
        main.switchPreviewFragment(preview)
        main.switchPlaybackFragment(playback)
        // Fragment transactions are committed on the main looper, so it is idled before checking
        // which fragment is hidden.
        ShadowLooper.idleMainLooper()
        assertTrue(preview.isHidden)
        assertFalse(playback.isHidden)

        // Nothing is idled after switchFunction, so the show and hide must already hold when the
        // next lines read them.
        mainService.switchFunction(AppVariate.fragmentTagPreview)
        assertFalse(preview.isHidden)
        assertTrue(playback.isHidden)

        // a new preview takes the place of the old one under the same tag
        val newPreview = FunctionFragment()
        main.switchPreviewFragment(newPreview)
        ShadowLooper.idleMainLooper()
        // The old preview is removed, not just hidden, so only one fragment holds the preview tag.
        assertFalse(preview.isAdded)
        assertSame(newPreview, main.supportFragmentManager.findFragmentByTag(AppVariate.fragmentTagPreview))

        // a tag with no fragment and no route leaves the screen as it is
        mainService.switchFunction("NoSuchFunction")
        // newPreview was showing before this call, so it staying visible shows the unknown tag
        // changed nothing.
        assertFalse(newPreview.isHidden)
    }

    @Test
    fun mainServiceControlsDrawerNavigationBarAndNetworkDialog() {
        val main = startMain()
        val drawer = main.findViewById<DrawerLayout>(R.id.main_drawer_layout)
        mainService.toggleDrawer()
        settle(main)
        // settle runs the slide to its end before the state is read. Without it the drawer could
        // still be moving.
        assertTrue(mainService.isDrawerOpen())
        mainService.toggleDrawer()
        settle(main)
        assertFalse(mainService.isDrawerOpen())
        // back closes an open drawer, and only then leaves
        mainService.toggleDrawer()
        settle(main)
        // The deprecated call reaches the screen's back handling directly. isFinishing staying
        // false shows the drawer took the back press.
        @Suppress("DEPRECATION")
        main.onBackPressed()
        settle(main)
        assertFalse(mainService.isDrawerOpen())
        assertFalse(main.isFinishing)

        mainService.setDrawerGestureSwipeEnable(false)
        // Only the START drawer's lock mode is read. Swipe off shows as LOCKED_CLOSED and swipe on
        // as UNLOCKED.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        mainService.setDrawerGestureSwipeEnable(true)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))

        @Suppress("DEPRECATION")
        val hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        mainService.hideNavigationBar()
        @Suppress("DEPRECATION")
        assertEquals(hidden, main.window.decorView.systemUiVisibility and hidden)
        mainService.showNavigationBar()
        @Suppress("DEPRECATION")
        assertEquals(0, main.window.decorView.systemUiVisibility and hidden)

        mainService.showNetworkChangeDialog()
        // The second call must not add another dialog: exactly one shown dialog may carry this
        // title.
        mainService.showNetworkChangeDialog()
        val title = main.getString(R.string.main_network_change_title)
        // Dialogs are matched by their title view because other dialogs may be shown. With the
        // safe call, a dialog without that view simply does not match.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.findViewById<TextView>(R.id.tv_dialog_title)?.text == title })
    }

    @Test
    fun drawerOpensSettingsAndDebug() {
        val main = startMain()
        main.findViewById<View>(R.id.main_tv_setting).performClick()
        // The click only starts an intent. Building SettingActivity from that intent checks that
        // the right screen opens, by its title.
        val setting = Robolectric.buildActivity(SettingActivity::class.java, started()).setup().get()
        assertEquals(setting.getString(R.string.K9201_Hon_General),
            setting.findViewById<TextView>(R.id.titlebar_tv_title).text.toString())

        // The server address is set before the click so that the debug screen can be checked for
        // showing it.
        SpUtil.getInstance().appServiceIp = "127.0.0.1:8080"
        main.findViewById<View>(R.id.main_tv_debug).performClick()
        val debug = Robolectric.buildActivity(DebugActivity::class.java, started()).setup().get()
        assertEquals(debug.getString(R.string.debug), debug.findViewById<TextView>(R.id.titlebar_tv_title).text.toString())
        // texts walks the whole view tree, so the address is found wherever the debug screen
        // places it.
        assertTrue(texts(debug.window.decorView).contains("127.0.0.1:8080"))
    }

    /**
     * Collects the text of every TextView depth first, in child order. Subclasses such as Button
     * count as TextView, other leaf views add nothing, and an empty group gives an empty list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
