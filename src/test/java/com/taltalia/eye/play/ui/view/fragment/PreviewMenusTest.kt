package com.taltalia.eye.play.ui.view.fragment

import android.Manifest
import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import com.taltalia.core.QvPlayerCore
import com.taltalia.eye.device.add.ui.view.QrCodeScanActivity
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.widget.dialog.CustomCountdownDialog
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.util.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import com.taltalia.eye.play.R as PlayR

/** The preview's menus: what they offer by the camera's abilities, talk, stream, landscape, and where they lead. */
@RunWith(RobolectricTestRunner::class)
class PreviewMenusTest : PreviewHost() {

    /** Turns the phone on its side: the preview goes full screen with the side menu. */
    private fun turn(main: MainActivity2) {
        // The new configuration is handed to onConfigurationChanged directly, so the preview lays
        // itself out for landscape and shows its side menu; settle lets that layout finish.
        RuntimeEnvironment.setQualifiers("+land")
        main.onConfigurationChanged(RuntimeEnvironment.getApplication().resources.configuration)
        settle()
    }

    /** A view of the side menu shown in landscape. */
    private fun <T : View> side(main: MainActivity2, id: Int): T = preview(main).binding.menuVertical.root.findViewById(id)

    @Test
    fun theMenusOfferWhatTheCameraCanDo() {
        // The ability string is a comma list set on the cloud before Front door is bound: the two
        // named abilities enable their buttons, while alarm output, not named, stays disabled.
        val main = playFrontDoor("deviceIntercom,smartLight")
        assertTrue(menu<View>(main, PlayR.id.menu_mic).isEnabled)
        assertTrue(menu<View>(main, PlayR.id.menu_smartLight).isEnabled)
        assertFalse(menu<View>(main, PlayR.id.menu_alarmOutput).isEnabled)
    }

    @Test
    fun inLandscapeTheSideMenuChangesTheWindowCount() {
        logIn()
        bind(camera(type = "NVR", channels = 4).cloudId(), "Recorder")
        val main = startMain().get()
        card(main, 0).performClick()
        // The safe call is needed because getQvPc(0) can be null until the first window's player
        // exists; a four-channel recorder opens with one window per channel.
        settle { preview(main).getVideoPlayer().getQvPc(0)?.playerState == 4 }
        assertEquals(4, preview(main).getPlayWindow().windowNum)
        turn(main)
        // The side menu exists only after the turn, so bt_one is looked up there rather than in
        // the bottom menu.
        tap(side<RadioButton>(main, PlayR.id.bt_one))
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS) // the layout changes once the other windows stopped
        assertEquals(1, preview(main).getPlayWindow().windowNum)
    }

    @Test
    fun talkOpensAndClosesOnTheCamera() {
        // The mic path needs RECORD_AUDIO, so it is granted through the application shadow before
        // the preview opens.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val main = playFrontDoor("deviceIntercom")
        tap(menu(main, PlayR.id.menu_mic))
        settle { core(main, 0).isTalking }
        assertEquals("open", frontDoor.value("talk", "talk/state"))
        tap(menu(main, PlayR.id.menu_mic))
        settle { !core(main, 0).isTalking && frontDoor.value("talk", "talk/state") != "open" }
    }

    @Test
    fun aRecorderAsksWhomToTalkToAndIsRefusedWhileAnotherPhoneTalksOrWithoutTalk() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        logIn()
        val recorder = camera(type = "NVR", channels = 4)
        cloud.setAbility(recorder.cloudId(), "channelTalk")
        bind(recorder.cloudId(), "Recorder")
        val main = startMain().get()
        card(main, 0).performClick()
        settle { core(main, 0).playerState == 4 }
        // On a recorder, the mic tap opens a popup asking whom to talk to, and the item id picks
        // the entry from the latest popup.
        fun talkTo(item: Int) {
            tap(menu(main, PlayR.id.menu_mic))
            shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick()
            settle()
        }
        talkTo(PlayR.id.tv_item_2)
        settle { core(main, 0).isTalking }
        assertEquals("0", recorder.value("talk", "talk/type"))
        tap(menu(main, PlayR.id.menu_mic))
        settle { !core(main, 0).isTalking }

        val otherPhone = QvPlayerCore("")
        otherPhone.setPlaySource(recorder.cloudId(), 2, "127.0.0.1", recorder.port, "Recorder")
        otherPhone.startPreviewPlay()
        settle { otherPhone.playerState == 4 }
        otherPhone.startTalk(1, true) {}
        settle { otherPhone.isTalking }
        talkTo(PlayR.id.tv_item_1)
        // The refusal shows only as the busy toast, and this phone's core must stay silent.
        settle { ShadowToast.getTextOfLatestToast() == app.getString(PlayR.string.key_preview_talk_busy) }
        assertFalse(core(main, 0).isTalking)

        recorder.remove("talk")
        talkTo(PlayR.id.tv_item_1)
        settle { ShadowToast.getTextOfLatestToast() == app.getString(PlayR.string.key_preview_talk_protocol_support) }
    }

    @Test
    fun theSubStreamAndTheFluentModeReachTheCamera() {
        val main = playFrontDoor()
        tap(menu(main, PlayR.id.menu_stream))
        tap(menu(main, PlayR.id.preview_rb_sub_stream))
        // Choosing the sub stream sends stream type "2" to the camera, and the core's stream field
        // follows it.
        settle { frontDoor.value("stream", "stream/type") == "2" }
        assertEquals(2, core(main, 0).stream)
        tap(menu(main, PlayR.id.menu_realtime_or_fluent))
        // After the realtime/fluent tap, the button shows the fluent selector drawable.
        assertEquals(PlayR.drawable.play_selector_bottom_fluent, icon(menu(main, PlayR.id.menu_realtime_or_fluent)))
    }

    @Test
    fun playbackOpensForTheChannelPlaying() {
        val main = playFrontDoor()
        tap(menu(main, PlayR.id.preview_btn_menu_jump_playback))
        val playback = main.supportFragmentManager.findFragmentByTag(AppVariate.fragmentTagPlayback) as PlaybackFragmentQv
        assertTrue(playback.isVisible)
        // The playback fragment shows before its player has a channel, so the test waits for
        // channel 0 and then checks that its cid is Front door's.
        settle { playback.getVideoPlayer().getChannel(0) != null }
        assertEquals(frontDoor.cloudId(), playback.getVideoPlayer().getChannel(0).cid)
    }

    @Test
    fun theTitleBarLeadsBackToTheDevicesAndToAddingOneButNotOnATv() {
        val main = playFrontDoor()
        val titlebar = preview(main).getTitlebar()
        tap(titlebar.findViewById(PlayR.id.titlebar_iv_right_first))
        assertEquals(QrCodeScanActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // In TV mode the same button toasts instead of opening the scanner, so the flag is cleared
        // again before anything else runs.
        Constants.isTvDevice = true
        tap(titlebar.findViewById(PlayR.id.titlebar_iv_right_first))
        assertEquals(app.getString(PlayR.string.key_tv_mode_support), ShadowToast.getTextOfLatestToast())
        Constants.isTvDevice = false
        tap(titlebar.findViewById(PlayR.id.titlebar_ib_left))
        assertTrue(fragment(main).isVisible)
    }

    @Test
    fun aShareOfferedToTheAccountIsAskedAboutAndTakenUp() {
        val main = playFrontDoor()
        val porch = camera()
        // The offer is made after the preview already plays, so only the refresh done by switching
        // functions can find it.
        cloud.offerShare(porch.cloudId(), account, "9999")
        // the preview shown again refreshes its device strip, which finds the offer
        main.mainService().switchFunction(AppVariate.fragmentTagDeviceList)
        main.mainService().switchFunction(AppVariate.fragmentTagPreview)
        // Dialogs shown earlier stay in the shadow's list, so this picks the one still showing
        // that has a positive button.
        val asked = { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(PlayR.id.public_btn_positive) != null } }
        settle { asked() != null }
        asked()!!.findViewById<View>(PlayR.id.public_btn_positive).performClick()
        // Accepting updates the device's shareStatus in DeviceManager and empties the waiting
        // list.
        settle { DeviceManager.getDevice(porch.cloudId())?.shareStatus == 1 }
        assertTrue(DeviceManager.getWaitAcceptShareDevList().isEmpty())
    }

    @Test
    fun aSleepingCameraIsWokenFromTheCountdownOrLeftForTheDeviceList() {
        logIn()
        val camera = camera(type = "MULTI_FOUR_IOT", channels = 4)
        bind(camera.cloudId(), "Porch")
        val main = startMain().get()
        card(main, 0).performClick()
        settle { core(main, 0).playerState == 4 }
        fun fallAsleep(): Dialog {
            // The shadow message sets the camera's sleep_state through the SDK, and the preview
            // answers with a countdown dialog.
            QvOpenSDK.getInstance().onShadowMessage("{\"uid\":\"${camera.cloudId()}\",\"net\":{\"sleep_state\":1}}")
            settle { ShadowDialog.getLatestDialog() is CustomCountdownDialog && ShadowDialog.getLatestDialog().isShowing }
            return ShadowDialog.getLatestDialog()
        }
        val wake = fallAsleep()
        // Cancelling the countdown wakes the camera, the preview plays again and stays shown.
        wake.findViewById<View>(PlayR.id.tv_cancel).performClick()
        settle { core(main, 0).playerState == 4 }
        assertFalse(wake.isShowing)
        assertTrue(preview(main).isVisible)
        val left = fallAsleep()
        // Idling the looper past the countdown without any tap closes the dialog and leaves the
        // app on the device list.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS)
        assertFalse(left.isShowing)
        assertTrue(fragment(main).isVisible)
    }
}
