/*
 * Tests the device list tab of MainActivity2 against the cloud and DeviceStandIn cameras that
 * DeviceListHost sets up. A typical test logs in, registers and binds cameras, starts the main
 * screen and then clicks, scans, drags or posts events. It then checks both the visible texts of
 * the cards and the state recorded by cloud. scan() points QrCamera at a generated picture, taps
 * add, opens QrCodeScanActivity and hands its result back to the main screen as Android would.
 * previewStandIn() maps the preview route to PreviewStandIn, so previewed() can read the channels
 * the list hands over from that fragment's arguments.
 */
package com.taltalia.eye.device.manage.ui.view.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.fragment.app.Fragment
import camera.QrCamera
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.mad.plus.dragRow
import com.mad.plus.qrPicture
import com.taltalia.eye.device.add.entity.DeviceAddInfo
import com.taltalia.eye.device.add.ui.view.ManualAddActivity
import com.taltalia.eye.device.add.ui.view.QrCodeScanActivity
import com.taltalia.eye.device.config.iot.ui.view.DeviceConfigActivity
import com.taltalia.eye.device.config.iot.ui.view.DeviceControlActivity
import com.taltalia.eye.device.config.iot.R as IotR
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.common.YourFlutterActivity
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.device.manage.ui.adapter.FavoriteListAdapter
import com.taltalia.eye.device.manage.ui.view.ShareAcceptActivity
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.DeviceList
import com.taltalia.eye.publico.event.MessageDeviceShadowArmingChangeEvent
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.eye.publico.helper.UserHelper
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.qvweb.userauth.bean.response.FavoritesResp
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The device list tab as the main screen shows it, against the cloud and camera stand-ins. */
@RunWith(RobolectricTestRunner::class)
class NewDeviceManageFragmentTest : DeviceListHost() {

    /** Stands in for the preview screen under its route. */
    class PreviewStandIn : Fragment()

    /**
     * This is the positive button of the two-button dialogs, used to confirm. tv_dialog2_negative
     * is the other button.
     */
    private val dialogButton = com.taltalia.core.R.id.tv_dialog2_positive

    /**
     * The RecyclerView of device cards. binding is read through !!, so the fragment must have its
     * view.
     */
    private fun cards(main: Activity) = fragment(main).binding!!.rvList

    /**
     * Only views the RecyclerView has laid out can be found, so a card further down must be
     * scrolled into view first, as the IPS test does.
     */
    private fun card(main: Activity, position: Int) = cards(main).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * This waits until the latest toast equals the string resource formatted with args, for
     * example key_collect_success with "Front door".
     */
    private fun toast(resId: Int, vararg args: Any) = settle { ShadowToast.getTextOfLatestToast() == app.getString(resId, *args) }

    private fun logOut() {
        var done = false
        // The test waits for the logout callback, so the next login does not race with it.
        UserHelper.getInstance().logout(null) { done = true }
        waitUntil { done }
    }

    /** The owner shares the device through the app's client; the friend takes the share up the same way. */
    private fun share(uid: String, permission: String, friend: String) {
        var code = ""
        // The share code arrives in the callback, and an empty string means it has not arrived
        // yet.
        QvOpenSDK.getInstance().shareDevice(uid, permission, 0) { code = it.result.content.shareCode }
        waitUntil { code.isNotEmpty() }
        // The owner logs out and the friend logs in and accepts, so the friend stays logged in
        // when share() returns.
        logOut()
        logIn(friend)
        var done = false
        QvOpenSDK.getInstance().acceptDeviceShare(code) { assertTrue(it.retSuccess()); done = true }
        waitUntil { done }
    }

    /** Taps "add", lets the camera read what it is pointed at and hands the scan's result back. */
    private fun scan(main: ActivityController<MainActivity2>, text: String) {
        grantCamera()
        // The camera is pointed at a generated QR picture of the text, and the camera permission
        // is granted first so the scan screen can open.
        QrCamera.pointAt(qrPicture(text))
        main.get().findViewById<View>(R.id.titlebar_iv_right_second).performClick()
        // The main screen is paused and stopped as Android does when the scan screen covers it,
        // and the restart().resume() in the callers brings it back.
        main.pause().stop()
        val (intent, scan) = open(QrCodeScanActivity::class.java)
        // The scan screen's result code and data are delivered to the main screen as its activity
        // result, and the main screen decides from them what to open next.
        shadowOf(main.get()).receiveResult(intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
    }

    @Test
    fun theListShowsTheAccountsDevicesWithTheirOnlineState() {
        logIn()
        bind(camera().cloudId(), "Front door")
        val garage = camera()
        bind(garage.cloudId(), "Garage")
        // The garage camera is stopped after binding, so its card shows Offline while Front door
        // stays Online.
        garage.stop()
        val main = startMain().get()
        // Each card contributes its name and then its state, in list order.
        assertEquals(listOf("Front door", "Online", "Garage", "Offline"), texts(cards(main)))
    }

    @Test
    fun theFoldedListIsReorderedByDraggingAndKeepsItsOrderAfterARestart() {
        logIn()
        bind(camera().cloudId(), "Front door")
        bind(camera().cloudId(), "Garage")
        val main = startMain()
        // After this click the test reads devlist, the list view with drag handles.
        main.get().findViewById<View>(R.id.titlebar_iv_right_first).performClick()
        settle()
        // This drags row 0 below row 1 by its handle, swapping the two rows.
        dragRow(fragment(main.get()).binding!!.devlist, R.id.drag_handle, 0, 1)
        settle()
        assertEquals(listOf("Garage", "Online", "Front door", "Online"), texts(fragment(main.get()).binding!!.devlist))
        main.pause().stop().destroy()
        // After the screen is destroyed, DeviceList is reloaded from storage, so the order seen on
        // the second start has to be the one saved.
        DeviceList.reload()
        val again = startMain().get()
        settle()
        assertEquals(listOf("Garage", "Online", "Front door", "Online"), texts(fragment(again).binding!!.devlist))
    }

    @Test
    fun pullingTheListDownRefreshesItAndTheSearchFiltersIt() {
        logIn()
        bind(camera().cloudId(), "Front door")
        val main = startMain().get()
        // Garage is bound only after the list has loaded, so it can only appear through the
        // pull-to-refresh.
        bind(camera().cloudId(), "Garage")
        pull(fragment(main).binding!!.xrefreshview)
        settle { texts(cards(main)).contains("Garage") }
        // The lower-case query "gar" still matches "Garage", and Front door is filtered out.
        fragment(main).binding!!.etDeviceSearch.setText("gar")
        settle()
        assertEquals(listOf("Garage", "Online"), texts(cards(main)))
    }

    @Test
    fun aDeviceAddedByItsQrCodeIsBoundToTheAccountAndListed() {
        logIn()
        val camera = camera(code = "482913")
        val main = startMain()
        scan(main, camera.cloudQrCode())
        // Scanning the camera's own QR code leads to ManualAddActivity, where the name and
        // verification code are typed in.
        val (_, add) = open(ManualAddActivity::class.java)
        add.binding.etDeviceName.setText("Front door")
        add.binding.etDeviceCode.setText("482913")
        add.binding.btAddDevice.performClick()
        settle { add.isFinishing }
        // The binding is checked in the cloud first, and then the list after the main screen comes
        // back.
        assertEquals(listOf(camera.cloudId()), cloud.devicesOf(account))
        main.restart().resume()
        settle { texts(cards(main.get())) == listOf("Front door", "Online") }
    }

    @Test
    fun aWrongVerificationCodeIsRefused() {
        logIn()
        val camera = camera(code = "482913")
        // The intent is built here as the scan would build it, so the test opens ManualAddActivity
        // directly with a code that does not match the camera's 482913.
        val intent = Intent().putExtra("deviceBindQrCodeInfo", DeviceAddInfo(camera.cloudId(), "IPC"))
        val add = Robolectric.buildActivity(ManualAddActivity::class.java, intent).setup().get()
        add.binding.etDeviceCode.setText("000000")
        add.binding.btAddDevice.performClick()
        toast(com.taltalia.core.R.string.key_device_code_error)
        // When the code is wrong, the screen stays open and nothing is bound.
        assertFalse(add.isFinishing)
        assertTrue(cloud.devicesOf(account).isEmpty())
    }

    @Test
    fun aShareQrCodeOpensTheShareAndTakingItUpListsTheDevice() {
        logIn()
        val camera = camera()
        bind(camera.cloudId(), "Front door")
        var code = ""
        // The owner makes the share code, and the friend then logs in and scans a QR of type 0
        // that carries it.
        QvOpenSDK.getInstance().shareDevice(camera.cloudId(), "9999", 0) { code = it.result.content.shareCode }
        waitUntil { code.isNotEmpty() }
        logOut()
        logIn("friend@mail.test")
        val main = startMain()
        scan(main, """{"type":0,"owner":"$account","share-code":"$code","uid":"${camera.cloudId()}"}""")
        val (_, accept) = open(ShareAcceptActivity::class.java)
        accept.binding.btAction.performClick()
        settle { accept.isFinishing }
        main.restart().resume()
        settle { texts(cards(main.get())) == listOf("Front door", "Online") }
    }

    @Test
    fun sharesFromAnotherLoginModeOrOfTheOwnAccountAreRefused() {
        logIn()
        val main = startMain()
        // A QR of type 1 is refused with the not-supported hint.
        scan(main, """{"type":1,"owner":"other@mail.test","share-code":"c0de","uid":"IPC1"}""")
        assertEquals(app.getString(R.string.key_share_not_support_hint), ShadowToast.getTextOfLatestToast())
        main.restart().resume()
        // A share from the logged-in account itself is refused with a different hint. Neither
        // refused QR starts an activity.
        scan(main, """{"type":0,"owner":"$account","share-code":"c0de","uid":"IPC1"}""")
        assertEquals(app.getString(R.string.key_share_device_failed_hint1), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aLongPressedDeviceIsDeletedFromTheListAndTheCloud() {
        logIn()
        bind(camera().cloudId(), "Front door")
        // With this preference set, the list comes up as the ListView devlist, which handles long
        // presses.
        SpUtil.getInstance().setFoldDeviceListPic(true)
        val main = startMain().get()
        val list = fragment(main).binding!!.devlist
        settle()
        // The long-press listener is invoked directly on row 0, and the dialog's positive button
        // confirms the delete.
        list.onItemLongClickListener.onItemLongClick(list, list.getChildAt(0), 0, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(dialogButton).performClick()
        // The test waits until the device is gone from both the cloud and the list. The empty list
        // then shows the background image.
        settle { cloud.devicesOf(account).isEmpty() && list.count == 0 }
        assertEquals(View.VISIBLE, fragment(main).binding!!.ivBackground.visibility)
    }

    @Test
    fun aDeviceGoesIntoANewFavoriteGroupNamedAfterIt() {
        logIn()
        val camera = camera()
        bind(camera.cloudId(), "Front door")
        val main = startMain().get()
        card(main, 0).findViewById<View>(R.id.iv_device_collect).performClick()
        // The negative button makes a new group named after the device. Favorites are stored as
        // group name to a set of "uid:channel", so channel 1 of Front door is stored under "Front
        // door".
        ShadowDialog.getLatestDialog().findViewById<View>(com.taltalia.core.R.id.tv_dialog2_negative).performClick()
        toast(R.string.key_collect_success, "Front door")
        assertEquals(mapOf("Front door" to setOf("${camera.cloudId()}:1")), cloud.favoritesOf(account))
    }

    @Test
    fun aFavoriteGroupHoldsAtMost256Channels() {
        logIn()
        val recorder = camera(type = "NVR", channels = 256)
        bind(recorder.cloudId(), "Recorder")
        val hall = camera(type = "NVR", channels = 2)
        bind(hall.cloudId(), "Hall")
        var done = false
        // The group "Mix" is created through the client with one channel, hall's channel 1.
        QvOpenSDK.getInstance().addFavorite("Mix", listOf(FavoritesResp.Channel(hall.cloudId(), 1))) { done = it.retSuccess() }
        waitUntil { done }
        val main = startMain().get()
        // the group "Mix" with one channel, and the recorder's 256
        card(main, 0).findViewById<View>(R.id.iv_device_collect).performClick()
        // The positive button offers existing groups in favoritePopWindow. Row 0 is built and
        // clicked through the adapter, which picks "Mix".
        ShadowDialog.getLatestDialog().findViewById<View>(dialogButton).performClick()
        val groups = fragment(main).favoritePopWindow!!.contentView.findViewById<androidx.recyclerview.widget.RecyclerView>(com.taltalia.core.R.id.rv_history_view)
        val adapter = groups.adapter as FavoriteListAdapter
        adapter.createViewHolder(groups, 0).also { adapter.bindViewHolder(it, 0) }.itemView.performClick()
        settle()
        // Adding the recorder's 256 channels to Mix's 1 would make 257, which is over the limit of
        // 256, so a toast refuses it and Mix is unchanged.
        assertEquals(app.getString(R.string.key_device_collect_channel_max, 256), ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf("Mix" to setOf("${hall.cloudId()}:1")), cloud.favoritesOf(account))
        // a new group of the recorder's own 256 channels is within the limit
        card(main, 0).findViewById<View>(R.id.iv_device_collect).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.taltalia.core.R.id.tv_dialog2_negative).performClick()
        settle { cloud.favoritesOf(account).size == 2 }
        assertEquals(256, cloud.favoritesOf(account)["Recorder"]!!.size)
    }

    @Test
    fun aDeviceIsDisarmedAfterConfirmingAndItsAlarmPushTurnedOff() {
        logIn()
        val uid = camera().cloudId()
        bind(uid, "Front door")
        val main = startMain().get()
        card(main, 0).findViewById<View>(R.id.iv_device_arming).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirmation dialog carries the IPC disarm tip, and only the positive button carries
        // the disarm out.
        assertTrue(texts(dialog.window!!.decorView).contains(app.getString(R.string.K9409_disarm_ipcdisarmtip)))
        dialog.findViewById<View>(dialogButton).performClick()
        settle { icon(card(main, 0).findViewById(R.id.iv_device_arming)) == R.drawable.dm_icon_disarmed }
        // The cloud now records the device as disarmed, shown by 1.
        assertEquals(1, cloud.disarmOf(uid))
        // Alarm push is toggled separately on the same card and is stored per account and device.
        card(main, 0).findViewById<View>(R.id.iv_device_alarm_push).performClick()
        settle { icon(card(main, 0).findViewById(R.id.iv_device_alarm_push)) == R.drawable.dm_icon_push_off }
        assertFalse(cloud.alarmPushOf(account, uid))
    }

    @Test
    fun noLongerRemindArmsWithoutAskingAgain() {
        logIn()
        val uid = camera().cloudId()
        bind(uid, "Front door")
        val main = startMain().get()
        card(main, 0).findViewById<View>(R.id.iv_device_arming).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Ticking the dialog's check box before confirming means later clicks arm and disarm
        // without the dialog.
        dialog.findViewById<View>(com.taltalia.core.R.id.cb_dialog2).performClick()
        dialog.findViewById<View>(dialogButton).performClick()
        settle { icon(card(main, 0).findViewById(R.id.iv_device_arming)) == R.drawable.dm_icon_disarmed }
        // The second click arms again with no new dialog, so the latest dialog is still the first
        // one.
        card(main, 0).findViewById<View>(R.id.iv_device_arming).performClick()
        settle { cloud.disarmOf(uid) == 0 }
        assertEquals(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun aSharedDeviceIsArmedOnlyWithTheArmingPermission() {
        logIn()
        val uid = camera().cloudId()
        bind(uid, "Front door")
        // The friend holds the device with permission "4", and the card's arming click is refused.
        share(uid, "4", "friend@mail.test")
        val main = startMain().get()
        card(main, 0).findViewById<View>(R.id.iv_device_arming).performClick()
        toast(R.string.key_download_nopermission)
        // The cloud's arming state is unchanged.
        assertEquals(0, cloud.disarmOf(uid))
    }

    @Test
    fun tappingADeviceOrAChannelOpensItsPreview() {
        // The route must be registered before the card is tapped, so the preview opens
        // PreviewStandIn.
        previewStandIn()
        logIn()
        val recorder = camera(type = "NVR", channels = 4)
        bind(recorder.cloudId(), "Recorder")
        val main = startMain().get()
        card(main, 0).performClick()
        settle()
        // Tapping the whole card previews every channel of the recorder in order, 1 to 4.
        assertEquals((1..4).map { recorder.cloudId() to it }, previewed(main))
        // one channel of it
        card(main, 0).findViewById<android.view.ViewGroup>(R.id.ll_device_channels).getChildAt(2).performClick()
        settle()
        assertEquals(listOf(recorder.cloudId() to 3), previewed(main))
    }

    @Test
    fun tappingAnIpsDeviceLaysOutTheChannelsOfTheCamerasItIsLinkedTo() {
        previewStandIn()
        logIn()
        val hall = camera()
        val shed = camera(type = "MULTI_IOT", channels = 2)
        val intercom = camera(type = "IPS")
        // The intercom is linked to hall and shed in the cloud before it is bound.
        cloud.setLinks(intercom.cloudId(), listOf(hall.cloudId(), shed.cloudId()))
        bind(intercom.cloudId(), "Intercom")
        bind(hall.cloudId(), "Hall")
        bind(shed.cloudId(), "Shed")
        val main = startMain().get()
        // The IPS card is found in the adapter's data rather than at a fixed position, then
        // scrolled to so its view exists.
        val at = (cards(main).adapter as com.taltalia.eye.device.manage.ui.adapter.DeviceAdapter).data.indexOfFirst { it.isIpsDevice }
        cards(main).scrollToPosition(at)
        settle()
        card(main, at).performClick()
        settle()
        // The preview gets the linked cameras' channels, hall's 1 and shed's 1 and 2, and none of
        // the intercom's own.
        assertEquals(listOf(hall.cloudId() to 1, shed.cloudId() to 1, shed.cloudId() to 2), previewed(main))
    }

    /** The preview route opens the stand-in, which keeps the channels it is handed. */
    private fun previewStandIn() = ARouter.getInstance().addRouteGroup { atlas ->
        atlas["/play/preview"] = RouteMeta.build(RouteType.FRAGMENT, PreviewStandIn::class.java, "/play/preview", "play", null, -1, Int.MIN_VALUE)
    }

    /**
     * The fragment tagged fragmentTagPreview must exist. Its "devicelist" argument is the list of
     * ChannelCard handed over, read back as (cid, channelNo) pairs.
     */
    private fun previewed(main: MainActivity2) = main.supportFragmentManager.findFragmentByTag(AppVariate.fragmentTagPreview)!!
        .requireArguments().getParcelableArrayList<ChannelCard>("devicelist")!!.map { it.cid to it.channelNo }

    /** The first device's More → Remote configuration. */
    private fun remoteConfiguration(main: MainActivity2) {
        card(main, 0).findViewById<View>(R.id.iv_device_more).performClick()
        // The menu is the ListView in the latest popup window. Row 0, Remote configuration, is
        // built through its adapter and clicked.
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(R.id.device_lv_data)
        menu.adapter.getView(0, null, menu).performClick()
    }

    @Test
    fun theSettingsOfAMultiIotDeviceOpenTheFlutterPageForIt() {
        logIn()
        val uid = camera(type = "MULTI_IOT").cloudId()
        bind(uid, "Porch")
        val main = startMain().get()
        remoteConfiguration(main)
        // The handler's uid is set to the device before the Flutter page opens, so the page's
        // channel calls act on this device.
        assertEquals(uid, FlutterMethodCallHandler.getInstance().uid)
        open(YourFlutterActivity::class.java)
    }

    @Test
    fun theSettingsOfAnIotDeviceOpenItsRemoteConfigurationWithTheEntriesItSupports() {
        logIn()
        val uid = camera(type = "IOT").cloudId()
        bind(uid, "Porch")
        val main = startMain().get()
        remoteConfiguration(main)
        val (intent, config) = open(DeviceConfigActivity::class.java)
        // The device is handed to DeviceConfigActivity by the intent_device_uid extra.
        assertEquals(uid, intent.getStringExtra("intent_device_uid"))
        // The detail entry becomes visible once the configuration has loaded. The test then
        // compares the non-empty texts with the expected entries in order.
        settle { config.binding.ovDetail.visibility == View.VISIBLE }
        // the camera stand-in reports night vision, an SD card and motion detection, no human detection
        val entries = listOf(IotR.string.key_nightvision, IotR.string.device_control, IotR.string.device_alarm_setting, IotR.string.device_video_program,
            IotR.string.device_work_mode, IotR.string.device_advance_setting, IotR.string.device_device_detail,
            IotR.string.device_delete_device).map { app.getString(it) }
        assertEquals(entries, texts(config.binding.root).filter { it.isNotEmpty() })
    }

    @Test
    fun theSettingsOfACameraThatIsNotIotOpenItsRemoteConfigurationToo() {
        logIn()
        val camera = camera()
        bind(camera.cloudId(), "Hall")
        val main = startMain().get()
        remoteConfiguration(main)
        val (intent, config) = open(DeviceConfigActivity::class.java)
        assertEquals(camera.cloudId(), intent.getStringExtra("intent_device_uid"))
        // After the control entry shows, the test opens DeviceControlActivity and clicks its
        // option. The change must reach the camera, which then holds "video_off" under image's
        // vionoff/value.
        settle { config.binding.ovControl.visibility == View.VISIBLE }
        config.binding.ovControl.performClick()
        val (_, control) = open(DeviceControlActivity::class.java)
        val option = control.findViewById<View>(IotR.id.ov_option)
        settle { option.visibility == View.VISIBLE }
        option.performClick()
        settle { camera.value("image", "vionoff/value") == "video_off" }
    }

    @Test
    fun aShadowArmingChangeRedrawsTheRowAndLoggingOutEmptiesTheList() {
        logIn()
        val uid = camera().cloudId()
        bind(uid, "Front door")
        val main = startMain().get()
        // A shadow arming event with 1 for the uid redraws the card with the disarmed icon,
        // without a tap.
        EventBus.getDefault().post(MessageDeviceShadowArmingChangeEvent(uid, 1))
        settle { icon(card(main, 0).findViewById(R.id.iv_device_arming)) == R.drawable.dm_icon_disarmed }
        logOut()
        // Logging out empties the adapter, and the empty list shows the background image.
        settle { cards(main).adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, fragment(main).binding!!.ivBackground.visibility)
    }
}
