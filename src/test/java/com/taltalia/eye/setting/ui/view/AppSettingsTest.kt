/*
 * Drives the app's settings screen and its child pages (PTZ step, language, password retrieval
 * scan) and the debug page. Each test checks what a choice stores in SpUtil or elsewhere, and what
 * a freshly built screen then shows. Child activities are reached by clicks and picked up with
 * open(); a result is passed back by hand with receiveResult. Pop-ups and dialogs are read through
 * the latest pop-up window and latest dialog, so each step works on the one just shown. Whether
 * logIn() was called changes what the settings and debug pages offer.
 */
package com.taltalia.eye.setting.ui.view

import android.app.Activity
import com.taltalia.common.language.MultiLanguages
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import camera.QrCamera
import com.mad.plus.ExitGuard
import com.mad.plus.qrPicture
import com.taltalia.core.start.StartActivity
import com.taltalia.core.ui.activity.DebugActivity
import com.taltalia.p2pv2.QvP2PV2Api
import com.taltalia.qvplayer.jni.QvJniFunc
import android.content.Intent
import android.widget.EditText
import org.robolectric.shadows.ShadowDialog
import com.taltalia.eye.device.add.ui.view.QrCodeScanActivity
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceListHost
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.setting.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app's own settings: general settings, language, the scan of the password retrieval, debug page, push. */
@RunWith(RobolectricTestRunner::class)
class AppSettingsTest : DeviceListHost() {

    /**
     * Each call builds and starts a new SettingActivity, so a second call stands for the screen
     * after a restart.
     */
    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup()

    /**
     * Index 2 of the relative compound drawables is the end drawable; the resource it came from
     * shows whether the switch icon is on or off.
     */
    private fun switchIcon(screen: Activity, id: Int) =
        shadowOf(screen.findViewById<TextView>(id).compoundDrawablesRelative[2]).createdFromResId

    @Test
    fun generalSettingsAreKeptAcrossARestartAndThePtzStepIsReRead() {
        logIn()
        val first = settings()
        // The hard-decoding value is read before the click, so the check below expects the
        // opposite icon whichever way it started.
        val hard = SpUtil.getInstance().isOpenHardDecoding
        first.get().findViewById<View>(R.id.tv_config_hard_decoding).performClick()
        first.get().findViewById<View>(R.id.tv_ai_config).performClick()
        first.get().findViewById<View>(R.id.ll_config_ptz_step).performClick()
        val (intent, step) = open(PtzStepActivity::class.java)
        // Checking a button finishes the step page at once, with no confirm.
        step.findViewById<RadioGroup>(R.id.setting_rg_choice).check(3)
        assertTrue(step.isFinishing)
        // The step page's result is handed to the settings screen by hand, along with the intent
        // that started it.
        shadowOf(first.get()).receiveResult(intent, shadowOf(step).resultCode, null)
        assertEquals("3", first.get().findViewById<TextView>(R.id.tv_config_ptz_step).text.toString())
        // The first screen is torn down before a new one is built.
        first.pause().stop().destroy()

        val again = settings().get()
        assertEquals(if (hard) R.drawable.alarmmangement_btn_off else R.drawable.alarmmangement_btn_on,
            switchIcon(again, R.id.tv_config_hard_decoding))
        assertEquals(R.drawable.alarmmangement_btn_on, switchIcon(again, R.id.tv_ai_config))
        // Logged in, the alarm entry is visible; the next test shows it hidden when logged out.
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_config_alarm_setting).visibility)
    }

    @Test
    fun theAlarmEntryIsHiddenLoggedOutAndTheStartUpLabelFollowsTheStoredType() {
        // A stored type of "2" shows the play-device label; "9" shows the disabled label.
        SpUtil.getInstance().startupSettingType = "2"
        val screen = settings().get()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_config_alarm_setting).visibility)
        assertEquals(screen.getString(R.string.key_config_play_device), screen.findViewById<TextView>(R.id.tv_startUp_setting).text.toString())
        SpUtil.getInstance().startupSettingType = "9"
        val other = settings().get()
        assertEquals(screen.getString(R.string.key_config_disabled), other.findViewById<TextView>(R.id.tv_startUp_setting).text.toString())
    }

    @Test
    fun devicePasswordRetrieveScansForThePasswordRetrieval() {
        logIn()
        grantCamera()
        QrCamera.pointAt(qrPicture("{\"m\":\"IPC\",\"c\":\"ABC123\"}"))
        settings().get().findViewById<View>(R.id.tv_device_pwd_retrieve).performClick()
        val (intent, scan) = open(QrCodeScanActivity::class.java)
        assertEquals(QrCodeScanActivity.TYPE_PASSWORD_RETRIEVE, intent.getIntExtra("type", 0))
        settle { ShadowToast.getTextOfLatestToast() == scan.getString(R.string.appset_password_retrieve_missing) }
        // A null result intent counts as having no qr_type extra.
        assertFalse(shadowOf(scan).resultIntent?.hasExtra("qr_type") ?: false)
    }

    private fun title(screen: Activity) = screen.findViewById<TextView>(R.id.titlebar_tv_title).text.toString()

    @Test
    fun aChosenLanguageIsKeptAndFollowingTheSystemForgetsIt() {
        val setting = settings()
        setting.get().findViewById<View>(R.id.tv_change_language).performClick()
        val (_, choice) = open(ChangeLanguageActivity::class.java)
        // The last two choices listed are following the system and English.
        assertEquals(listOf("Follow the system", "English"), texts(choice.window.decorView).takeLast(2))
        // Choosing English stores "en" as the app language.
        choice.findViewById<RadioGroup>(R.id.setting_rg_choice).check(2)
        assertTrue(choice.isFinishing)
        assertEquals("en", MultiLanguages.getAppLanguage(setting.get()))

        setting.get().findViewById<View>(R.id.tv_change_language).performClick()
        val (_, again) = open(ChangeLanguageActivity::class.java)
        val group = again.findViewById<RadioGroup>(R.id.setting_rg_choice)
        // Reopening the page shows the stored choice as checked.
        assertEquals(2, group.checkedRadioButtonId)
        group.check(1)
        // Following the system leaves no app language stored.
        assertEquals(null, MultiLanguages.getAppLanguage(setting.get()))
    }

    private fun debugPage() = Robolectric.buildActivity(DebugActivity::class.java).setup().get()

    /** Taps the entry showing [text] in the pop-up panel on screen. */
    private fun popupTap(text: String) {
        val panel = shadowOf(app).latestPopupWindow.contentView
        // findViewsWithText matches views whose text contains the given text, ignoring case;
        // first() throws if there is none.
        val views = ArrayList<View>().also { panel.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        views.first().performClick()
    }

    @Test
    fun theDebugPageSwitchesTheServerAndRestartsSendsTheLogAndKeepsItsSwitches() {
        val debug = debugPage()
        assertTrue(texts(debug.findViewById(R.id.mov_push_state)).contains("available"))
        debug.findViewById<View>(R.id.mov_service).performClick()
        popupTap(debug.getString(R.string.debug_switch))
        // The address is padded with spaces, and it is stored without them.
        shadowOf(app).latestPopupWindow.contentView.findViewById<EditText>(R.id.et_address_alert2).setText(" ${cloud.address()} ")
        // The OK tap runs inside ExitGuard.exits, whose result must be true.
        val exited = ExitGuard.exits { shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.bt_ok_alert2).performClick() }
        assertTrue(exited)
        assertEquals(cloud.address(), SpUtil.getInstance().appServiceIp)
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, restart.component!!.className)
        // Masking checks only the clear-task flag, whatever other flags the restart intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)

        val page = debugPage()
        page.findViewById<View>(R.id.mov_send_app_log).performClick()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a share intent whose text must not be empty.
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.isNotEmpty())

        page.findViewById<View>(R.id.mov_id).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The typed "7" is stored as the service id after the positive button.
        dialog.findViewById<EditText>(R.id.et_dialog2_input).setText("7")
        dialog.findViewById<View>(R.id.tv_dialog2_positive).performClick()
        assertEquals("7", SpUtil.getInstance().serviceId)

        page.findViewById<View>(R.id.mov_open_playback_log).performClick()
        page.findViewById<View>(R.id.mov_mtu_continuous_probe).performClick()
        // The frame-log switches are compared as a list after the playback-log click.
        assertEquals(listOf(false, true, false), QvJniFunc.frameLogs().toList())
        assertTrue(QvP2PV2Api.isMtuContinuousProbe())
        assertTrue(SpUtil.getInstance().appSwitchPlaybackFrameLog)
    }

    @Test
    fun whileLoggedInTheIdIsFixedButTheVisitorMergeBuildStillSwitchesTheServer() {
        logIn()
        val debug = debugPage()
        // Logged in, the id entry does not take clicks.
        assertFalse(debug.findViewById<View>(R.id.mov_id).isClickable)
        debug.findViewById<View>(R.id.mov_service).performClick()
        popupTap(debug.getString(R.string.debug_switch))
        // The switch still opens the address entry even while logged in.
        assertTrue(shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.et_address_alert2) != null)
    }
}
