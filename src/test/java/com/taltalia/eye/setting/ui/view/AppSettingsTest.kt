package com.taltalia.eye.setting.ui.view

import android.app.Activity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import camera.QrCamera
import com.mad.plus.qrPicture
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

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup()

    private fun switchIcon(screen: Activity, id: Int) =
        shadowOf(screen.findViewById<TextView>(id).compoundDrawablesRelative[2]).createdFromResId

    @Test
    fun generalSettingsAreKeptAcrossARestartAndThePtzStepIsReRead() {
        logIn()
        val first = settings()
        val hard = SpUtil.getInstance().isOpenHardDecoding
        first.get().findViewById<View>(R.id.tv_config_hard_decoding).performClick()
        first.get().findViewById<View>(R.id.tv_ai_config).performClick()
        first.get().findViewById<View>(R.id.ll_config_ptz_step).performClick()
        val (intent, step) = open(PtzStepActivity::class.java)
        step.findViewById<RadioGroup>(R.id.setting_rg_choice).check(3)
        assertTrue(step.isFinishing)
        shadowOf(first.get()).receiveResult(intent, shadowOf(step).resultCode, null)
        assertEquals("3", first.get().findViewById<TextView>(R.id.tv_config_ptz_step).text.toString())
        first.pause().stop().destroy()

        val again = settings().get()
        assertEquals(if (hard) R.drawable.alarmmangement_btn_off else R.drawable.alarmmangement_btn_on,
            switchIcon(again, R.id.tv_config_hard_decoding))
        assertEquals(R.drawable.alarmmangement_btn_on, switchIcon(again, R.id.tv_ai_config))
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_config_alarm_setting).visibility)
    }

    @Test
    fun theAlarmEntryIsHiddenLoggedOutAndTheStartUpLabelFollowsTheStoredType() {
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
        assertFalse(shadowOf(scan).resultIntent?.hasExtra("qr_type") ?: false)
    }

    private fun title(screen: Activity) = screen.findViewById<TextView>(R.id.titlebar_tv_title).text.toString()

    @Test
    fun aChosenLanguageRecreatesTheScreensInItAndIsKept() {
        val setting = settings()
        setting.get().findViewById<View>(R.id.tv_change_language).performClick()
        val (_, choice) = open(ChangeLanguageActivity::class.java)
        assertEquals(listOf("Follow the system", "English", "Deutsch"), texts(choice.window.decorView).takeLast(3))
        choice.findViewById<RadioGroup>(R.id.setting_rg_choice).check(3)
        assertTrue(choice.isFinishing)
        settle()
        assertEquals("Allgemein", title(setting.get()))
        assertEquals("Allgemein", title(settings().get()))

        setting.get().findViewById<View>(R.id.tv_change_language).performClick()
        val (_, again) = open(ChangeLanguageActivity::class.java)
        val group = again.findViewById<RadioGroup>(R.id.setting_rg_choice)
        assertEquals(3, group.checkedRadioButtonId)
        group.check(1)
        settle()
        assertEquals("General", title(setting.get()))
    }
}
