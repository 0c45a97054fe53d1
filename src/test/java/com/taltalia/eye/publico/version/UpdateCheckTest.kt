package com.taltalia.eye.publico.version

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.core.R
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.util.NetUtil
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.widget.dialog.MyDialogNew
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import update.UpdateServer

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server.
     */
    private val update = UpdateServer()

    @After
    fun tearDown() {
        update.stop()
        stopKoin()
    }

    /** Opens the main screen with the stand-in as the app server and waits for its answer to the version check. */
    private fun checkUpdateOnMainScreen() {
        // start() returns the address that becomes the app's server address.
        SpUtil.getInstance().appServiceIp = update.start()
        // earlier tests in this process have asked too; ask again at once
        AppVersionManager.getInstance().setQueryInterval(0)
        Robolectric.buildActivity(MainActivity2::class.java).setup()
        // Polls every 20 ms until no call is running or 5000 ms have passed; a call still running
        // after that is not waited for.
        val dispatcher = NetUtil.getInstance().okHttpClient.dispatcher
        val deadline = System.currentTimeMillis() + 5000
        while (dispatcher.runningCallsCount() > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        ARouter.getInstance().navigation(MainService::class.java).checkUpdate("UpdateCheckTest")
        // Runs the main-thread work posted by the check, which includes showing any dialog.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Shown dialogs are listed even after they are dismissed, so the isShowing filter drops those.
     */
    private fun updateDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<MyDialogNew>().filter { it.isShowing }

    @Test
    fun forcedUpdateShowsTheVersionTheServerAnswered() {
        update.release(AppConfig.QV_APP_ID, "13", 2, "Faster live view.", "http://127.0.0.1/app.apk")
        checkUpdateOnMainScreen()
        // The last update dialog shown is taken as the answer to this check.
        val dialog = updateDialogs().last()
        assertEquals("New version 13", dialog.findViewById<TextView>(R.id.tv_dialog_title).text.toString())
        assertEquals("Faster live view.", dialog.messageView.text.toString())
        // forced: no "later", and back does not close it
        assertEquals(View.GONE, dialog.negativeButton.visibility)
        // Back is sent straight to the dialog; it must stay open.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun upToDateAppGetsNoUpdateDialog() {
        // The server offers version "12", which must not bring up a new-version prompt.
        update.release(AppConfig.QV_APP_ID, "12", 2, "Same version.", "http://127.0.0.1/app.apk")
        checkUpdateOnMainScreen()
        // Other dialogs may be showing; only titles starting with "New version" count.
        assertFalse(updateDialogs().any { it.findViewById<TextView>(R.id.tv_dialog_title).text.startsWith("New version") })
    }
}
