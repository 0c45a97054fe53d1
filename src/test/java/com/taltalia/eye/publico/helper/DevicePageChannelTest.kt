package com.taltalia.eye.publico.helper

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.common.base.App
import com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.list.DeviceAlarmScheduleListActivity
import com.taltalia.eye.device.config.iot.ui.view.DevicePrivacyModeConfigVActivity
import com.taltalia.eye.device.config.iot.ui.view.DeviceThirdAppPushActivity
import com.taltalia.eye.device.config.iot.R as ConfigR
import com.taltalia.eye.device.config.ui.view.DeviceAlarmVoiceSettingActivity
import com.taltalia.eye.device.config.ui.view.DeviceCloudUpgradeActivity
import com.taltalia.eye.device.config.ui.view.DeviceManualAlarmVoiceActivity
import com.taltalia.eye.device.config.ui.view.DeviceModifyChannelNameActivity
import com.taltalia.eye.device.config.ui.view.DevicePasswordModifyActivity
import com.taltalia.eye.device.config.ui.view.DeviceStaticIpActivity
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.common.YourFlutterActivity
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceListHost
import com.taltalia.eye.publico.common.AppVariate
import device.DeviceStandIn
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Flutter device page of a multi-IoT camera: its channel called as Dart calls it, answered from the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class DevicePageChannelTest : DeviceListHost() {
    /**
     * Set only by openPage; lateinit, so any test that reads it before openPage fails with an
     * uninitialized-property error.
     */
    private lateinit var porch: DeviceStandIn

    /** Dart's side of one call: every answer it gets. */
    private class Reply : MethodChannel.Result {
        /**
         * Kept in arrival order; a handler that answers twice leaves two entries here, which
         * call() then rejects.
         */
        val answers = ArrayList<Any?>()
        override fun success(result: Any?) { answers.add(result) }
        /**
         * The message and details are dropped, so tests can match only the code; a code of "error"
         * gives the text "error error".
         */
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { answers.add("error $errorCode") }
        /**
         * A fixed string, so that a method Dart's side doesn't know can be told apart from a null
         * success.
         */
        override fun notImplemented() { answers.add("notImplemented") }
    }

    /** Logs in, adds the multi-IoT camera and opens its page from the device list, as a user does. */
    private fun openPage() {
        logIn()
        // The kind chosen here is the one the page reports as multi-IoT; the ability check in the
        // first test expects isMultiIotForCategory to be true.
        porch = camera(type = "MULTI_IOT")
        bind(porch.cloudId(), "Porch")
        val main = startMain().get()
        // Position 0 is the only bound camera; the !! calls fail the test if the list has not yet
        // built that row.
        fragment(main).binding!!.rvList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_device_more).performClick()
        // latestPopupWindow is the most recent pop-up shown in the app, here the menu that the tap
        // on the more icon opened.
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(R.id.device_lv_data)
        // The row is built straight from the adapter, so performClick fires only listeners set on
        // the row view itself, not the ListView's item-click listener.
        menu.adapter.getView(0, null, menu).performClick()
        open(YourFlutterActivity::class.java)
    }

    /** Calls the method as Dart does and lets the app run until it answers; returns every answer given. */
    private fun answers(method: String, argument: Any? = null): List<Any?> {
        val reply = Reply()
        // The !! fails the test if no engine is cached under App.FLUTTER_ENGINE_ID; the call goes
        // on App.CHANNEL with reply as its result.
        FlutterEngineCache.getInstance().get(App.FLUTTER_ENGINE_ID)!!.dartExecutor.binaryMessenger
            .invokeFromDart(App.CHANNEL, method, argument, reply)
        // Waits until at least one answer has arrived.
        settle { reply.answers.isNotEmpty() }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } // a late second answer would come now
        // The list can hold zero, one or several answers; callers decide how many they accept.
        return reply.answers
    }

    /**
     * single() throws on no answer and on more than one, so every use of call() also checks that
     * the method answered exactly once.
     */
    private fun call(method: String, argument: Any? = null): Any? = answers(method, argument).single()

    /**
     * The cast fails the test when the answer is null or not a map, for example an "error ..."
     * string.
     */
    private fun map(method: String, argument: Any? = null) = call(method, argument) as Map<*, *>

    @Test
    fun deviceInfoQrCodeTimeAndCardComeFromTheCamera() {
        openPage()
        // Model and version come from one detail map and are compared as a pair.
        assertEquals(listOf("IPC", "1.0.0"), map("getDeviceDetailInfo").let { listOf(it["model"], it["version"]) })
        assertEquals(true, map("getDeviceAbility")["isMultiIotForCategory"])
        assertEquals(0, map("getDevicePermission")["isHavePermission"])
        assertEquals(porch.value("system.qrcode", "qrCode"), map("getDeviceQrCode")["qrcode"])
        assertEquals(true, call("saveDeviceQrCode"))
        // Saving must leave a file in the album directory; list() returns null if that directory
        // is missing, and the !! turns that into a failure.
        assertTrue(File(AppVariate.getAlbumPath()).list()!!.isNotEmpty())
        assertEquals(1, call("syncPhoneTime"))
        assertEquals(1, call("setDeviceReboot"))
        assertEquals(1, call("formatTFcard"))
        assertEquals(1, map("getTFCardInfo", true)["errorType"]) // formatting
    }

    @Test
    fun settingsSetFromDartAreReadBack() {
        openPage()
        // several keys in one call: one answer, every setting on the camera
        assertEquals(listOf(1), answers("setDeviceControl", mapOf("videoOnOff" to 0, "flipImage" to 1, "dayNightMode" to "off")))
        // Each key set in the one call above is read back with the value it was given.
        assertEquals(listOf(0, 1, "off"), map("getDeviceControl").let { listOf(it["videoOnOff"], it["flipImage"], it["dayNightMode"]) })
        assertEquals(1, call("setDeviceChannelName", mapOf("channelId" to 1, "name" to "Porch left")))
        // The new name is checked on the camera first and then through the page's own getter.
        assertEquals("Porch left", porch.value("alarm.channel", "channel/name"))
        // The name is taken from the first entry of the channels list.
        assertEquals("Porch left", ((map("getDeviceChannelName")["channels"] as List<*>)[0] as Map<*, *>)["name"])
        // The work mode is sent as the string "2" and read back as a string.
        assertEquals(1, call("setDeviceWorkModeConfig", "2"))
        assertEquals("2", map("getDeviceWorkModeConfig")["mode"])
        assertEquals(1, call("setDeviceOutVolume", mapOf("volume" to 7)))
        // The whole map is compared, so an extra or missing key fails as well.
        assertEquals(mapOf("level" to 7, "max_level" to 10, "min_level" to 0), map("getDeviceOutVolume"))
        assertEquals(1, call("setDeviceLightImmunityConfig", 1))
        assertEquals("1", map("getDeviceLightImmunityConfig")["current"])
        assertEquals(0, map("getDeviceNightConfig")["nightModeType"]) // IR; the page reads it before it sets it
        // The mode is sent by name; afterwards the getter reports 1 instead of the 0 read above.
        assertEquals(1, call("setDeviceNightConfig", "Color"))
        assertEquals(1, map("getDeviceNightConfig")["nightModeType"])
        // Type 1 is sent with the full set of fields, with the secondary DNS as an empty string;
        // only type and ip are checked back.
        assertEquals(1, call("setDeviceNetworkConfig", mapOf("type" to 1, "ip" to "192.168.1.77", "subMask" to "255.255.255.0",
            "gateway" to "192.168.1.1", "dns" to "8.8.8.8", "secondaryDns" to "")))
        assertEquals(listOf(1, "192.168.1.77"), map("getDeviceNetworkConfig").let { listOf(it["type"], it["ip"]) })
    }

    @Test
    fun recordingPlanFirmwareAndDaylightSaving() {
        openPage()
        // The plan type starts at 0 before it is set.
        assertEquals(0, map("getRecordPlan")["recordType"])
        assertEquals(1, call("setRecordPlan", 1))
        assertEquals(1, map("getRecordPlan")["recordType"])
        // Plan 1 reaches the camera as the type list on the sunday schedule entry; only that day
        // is checked.
        assertEquals("md,alarm", porch.value("record.schedule", "channel/recordconfig/schedule/sunday/time/type"))
        assertEquals("1.0.0", map("getDeviceUpgradeVersion")["version"])
        assertEquals(1, call("startUpgradeDeviceVersion"))
        // Right after the start, progress is 0.
        assertEquals(0, map("getDeviceUpgradeProcess")["process"])
        // The answer is ignored; map() only checks that a single map came back.
        map("getDeviceDaylight")
        val start = mapOf("year" to "2026", "month" to "3", "day" to "29", "hour" to "2", "minute" to "0")
        // enabled is sent as a string and type as a nested map, and both reads below come back in
        // the same string form.
        assertEquals(1, call("saveDeviceDaylight", mapOf("enabled" to "true", "type" to mapOf("value" to "date"), "start" to start,
            "end" to mapOf("year" to "2026", "month" to "10", "day" to "25", "hour" to "3", "minute" to "0"))))
        assertEquals("true", map("getDeviceDaylight")["enabled"])
        assertEquals("29", (map("getDeviceDaylight")["start"] as Map<*, *>)["day"])
        porch.stop() // an upgrade the camera can't start is answered too
        // call() needs exactly one answer, so the failed start must still answer, here with 0.
        assertEquals(0, call("startUpgradeDeviceVersion"))
    }

    @Test
    fun alarmLinkageAndSmartSwitchesReachTheCamera() {
        openPage()
        // The siren linkage starts off.
        assertEquals(false, map("getAlarmInfo")["AlarmlinkageSiren"])
        assertEquals(listOf(1), answers("setAlarmInfo", mapOf("WarningLight" to true, "AlarmlinkageSiren" to true)))
        // Each switch is stored on the camera as ctrlState "1".
        assertEquals(listOf("1", "1"), listOf(porch.value("alarm.soundlight", "channel/warningLightLinkState/ctrlState"),
            porch.value("alarm.soundlight", "channel/alarmLinkageSiren/ctrlState")))
        // md is read as on before setSmartSwitch turns it off.
        assertEquals(true, map("getSmartSwitch", 1)["md"])
        assertEquals(listOf(1), answers("setSmartSwitch", mapOf("md" to false, "sensitivity" to 5, "mdh" to true)))
        // json() returns a nullable object; the !! fails if the camera holds no such entry.
        val detail = porch.json("alarm.detail.1")!!
        // md false is stored as enable "false", sensitivity 5 as "5", and mdh true as smartFilter
        // peds "1".
        assertEquals(listOf("false", "5", "1"), listOf(detail["enable"].asString, detail["sensitivity"].asString,
            detail.getAsJsonObject("smartFilter")["peds"].asString))
        // The whole map is compared, so every smart ability is expected to be reported as off.
        assertEquals(mapOf("motionDetection" to false, "cryDetection" to false, "humanDetection" to false), map("getSupportSmartAbility"))
    }

    @Test
    fun jumpsToNativePagesOpenThemAndAnswerDart() {
        openPage()
        // Each jump method is paired with the native page it should start.
        for ((method, page) in listOf("gotoThirdPushSetting" to DeviceThirdAppPushActivity::class.java,
                "gotoPrivacyModeConfigSettings" to DevicePrivacyModeConfigVActivity::class.java,
                "gotoCustomAlarmSettings" to DeviceAlarmScheduleListActivity::class.java)) {
            // Each jump answers Dart once, with null.
            assertEquals(listOf(null), answers(method))
            val (intent, _) = open(page as Class<out Activity>)
            // Every page receives the camera's cloud id under intent_device_uid.
            assertEquals(porch.cloudId(), intent.getStringExtra("intent_device_uid"))
        }
        // Plan 2 answers null and opens the schedule list, where plan 1 earlier answered 1.
        assertEquals(listOf(null), answers("setRecordPlan", 2))
        assertEquals("iotVideoPlan", open(DeviceAlarmScheduleListActivity::class.java).first.getStringExtra("appModuleName"))
    }

    @Test
    fun thePasswordChannelNameNetworkAndUpgradePagesReachTheCamera() {
        openPage()
        // The jump answers null and the password page is then picked up with open().
        assertEquals(listOf(null), answers("gotoModDevPwd"))
        val (_, password) = open(DevicePasswordModifyActivity::class.java)
        // Only the new password is filled in before saving.
        password.findViewById<EditText>(ConfigR.id.et_new_password).setText("Porch2026")
        password.findViewById<View>(ConfigR.id.bt_modify_password).performClick()
        // The page finishing is the sign that the change was accepted.
        settle { password.isFinishing }
        assertEquals("Porch2026", porch.value("system.authcode", "password"))
        // the current password is now another one: refused
        answers("gotoModDevPwd")
        val (_, again) = open(DevicePasswordModifyActivity::class.java)
        // Saving again without entering anything must end in the failure toast.
        again.findViewById<View>(ConfigR.id.bt_modify_password).performClick()
        settle { ShadowToast.getTextOfLatestToast() == app.getString(ConfigR.string.flutter_modify_failed) }

        // This page is reached through its ARouter path with the camera id, not through the
        // channel.
        ARouter.getInstance().build("/deviceConfig/ModifyChannelName").withString("intent_device_uid", porch.cloudId()).navigation(app)
        val (_, channel) = open(DeviceModifyChannelNameActivity::class.java)
        val name = channel.findViewById<EditText>(ConfigR.id.et_channel_name)
        // Edits wait until the field shows the name read from the camera, so the loaded name
        // cannot replace the new text.
        settle { name.text.toString() == "Channel 1" }
        name.setText("Porch left")
        channel.findViewById<View>(ConfigR.id.bt_save_channel_name).performClick()
        settle { channel.isFinishing }
        assertEquals("Porch left", porch.value("alarm.channel", "channel/name"))

        ARouter.getInstance().build("/deviceConfig/staticIpActivity").withString("intent_device_uid", porch.cloudId()).navigation(app)
        val (_, network) = open(DeviceStaticIpActivity::class.java)
        val ip = network.findViewById<EditText>(ConfigR.id.et_ip_address)
        settle { ip.text.toString() == "127.0.0.1" }
        ip.setText("192.168.1.50")
        network.findViewById<View>(ConfigR.id.bt_save_network).performClick()
        settle { network.isFinishing }
        // The saved address is stored on the camera under network/address.
        assertEquals("192.168.1.50", porch.value("network", "network/address"))

        ARouter.getInstance().build("/deviceConfig/cloudUpgradeIpActivity").withString("intent_device_uid", porch.cloudId()).navigation(app)
        val (_, upgrade) = open(DeviceCloudUpgradeActivity::class.java)
        // The start button is used only once the version text has loaded.
        settle { upgrade.findViewById<TextView>(ConfigR.id.tv_upgrade_version).text.isNotEmpty() }
        upgrade.findViewById<View>(ConfigR.id.bt_start_upgrade).performClick()
        settle { upgrade.findViewById<TextView>(ConfigR.id.tv_upgrade_progress).text.isNotEmpty() }
        assertEquals("true", porch.value("upgrade.start", "start"))
    }

    @Test
    fun cloudAlarmPushSwitchesAreKeptByTheCloud() {
        openPage()
        // Both cloud push switches start on.
        assertEquals(listOf(true, true), map("getAlarmInfo").let { listOf(it["LowBatteryAlarm"], it["PowerOffAlarm"]) })
        assertEquals(listOf(1), answers("setAlarmInfo", mapOf("LowBatteryAlarm" to false)))
        assertEquals("48", cloud.alarmOff(porch.cloudId()))
        // The getter reflects the cloud state: only LowBatteryAlarm changed.
        assertEquals(listOf(false, true), map("getAlarmInfo").let { listOf(it["LowBatteryAlarm"], it["PowerOffAlarm"]) })
        // both in one call: one request, one answer
        assertEquals(listOf(1), answers("setAlarmInfo", mapOf("LowBatteryAlarm" to true, "PowerOffAlarm" to false)))
        assertEquals("110", cloud.alarmOff(porch.cloudId()))
    }

    @Test
    fun theAlarmSoundPagesChooseAndPlayTheSound() {
        openPage()
        assertEquals(listOf(null), answers("gotoSoundSetting"))
        val (_, sound) = open(DeviceAlarmVoiceSettingActivity::class.java)
        val group = sound.findViewById<RadioGroup>(ConfigR.id.rg_alarm_voice)
        // Waits for one radio option per sound file; three are expected.
        settle { group.childCount == 3 }
        group.getChildAt(1).performClick()
        // Clicking the second option leaves exactly one select flag "true", at that file's
        // position.
        settle { porch.values("alarm.voice", "channel/whistlelist/file/select") == listOf("false", "true", "false") }
        assertEquals(listOf(null), answers("gotoManualAlarmAudio"))
        val (_, manual) = open(DeviceManualAlarmVoiceActivity::class.java)
        val play = manual.findViewById<View>(ConfigR.id.bt_play_alarm_audio)
        // The play button is used only once it becomes visible.
        settle { play.visibility == View.VISIBLE }
        play.performClick()
        settle { porch.value("alarm.playaudio", "state") == "1" }
    }

    @Test
    fun unknownNamesBadArgumentsAndNoNetworkGetTheirAnswers() {
        openPage()
        // An unknown method name gets notImplemented as its only answer.
        assertEquals(listOf("notImplemented"), answers("noSuchMethod"))
        assertEquals(listOf(true), answers("hideBottomMenu"))
        // The wrong key "vol" instead of "volume" gets an error answer whose code is "error"; only
        // the text before any colon is compared.
        assertEquals("error error", (call("setDeviceOutVolume", mapOf("vol" to 7)) as String).substringBefore(':'))
        // With no active network info, the connectivity service reports no connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Without a network, the card query still answers once, with null.
        assertNull(call("getTFCardInfo", true))
    }
}
