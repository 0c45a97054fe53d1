/*
 * Checks, under Robolectric, that the MainService found through ARouter is MainServiceImpl, and
 * that it sends a screen of another module to the main and notice screens. A SettingActivity is
 * the calling screen. Each call that starts an activity is read back from the application's
 * shadow, one intent at a time, so the reads must follow the order of the calls. The notice intent
 * is then built into a real AppNoticeActivity to show that the extras set in the lambda reach its
 * views.
 */
package com.taltalia.eye.main.service

import android.content.Intent
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.R
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.main.ui.view.AppNoticeActivity
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.setting.ui.view.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainServiceImplTest {

    @After
    fun tearDown() {
        // Koin is stopped after each test so that the next test does not find the context left by
        // this one.
        stopKoin()
    }

    /**
     * Takes the oldest started intent not read yet, so each call uses up one started activity. If
     * nothing was started it yields null, and the !! below fails.
     */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun otherScreensReachTheMainAndNoticeScreensThroughTheService() {
        val service = ARouter.getInstance().navigation(MainService::class.java)
        // The lookup must give this module's implementation, not just any MainService.
        assertTrue(service is MainServiceImpl)
        val screen = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        // as a screen of another module goes back to the main screen after logging in
        screen.backToMain()
        assertEquals(MainActivity2::class.java.name, started().component!!.className)
        // getMainClassIntent only builds the intent, so its target is checked apart from
        // backToMain, whose started intent was read just above.
        assertEquals(MainActivity2::class.java.name, service.getMainClassIntent(screen).component!!.className)

        service.handlePush(screen, Intent().putExtra("push_cid", "cam1"))
        val push = started()
        assertEquals(MainActivity2::class.java.name, push.component!!.className)
        // The push's extras are passed on unchanged into the intent that opens the main screen.
        assertEquals("cam1", push.getStringExtra("push_cid"))

        service.startAppNoticeActivity(screen) {
            it.putExtra(AppNoticeActivity.EXTRA_NOTICE_TITLE, "Maintenance")
            it.putExtra(AppNoticeActivity.EXTRA_NOTICE_CONTENT, "The cloud is down from 2:00 to 3:00.")
        }
        // Building the activity from the started intent hands it the extras, so its views show
        // what the lambda put in.
        val notice = Robolectric.buildActivity(AppNoticeActivity::class.java, started()).setup().get()
        assertEquals("Maintenance", notice.findViewById<TextView>(R.id.titlebar_tv_title).text.toString())
        assertEquals("The cloud is down from 2:00 to 3:00.", notice.findViewById<TextView>(R.id.main_tv_notice).text.toString())
    }
}
