package com.taltalia.eye.play.ui.view.fragment

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import com.taltalia.eye.main.ui.view.MainActivity2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.taltalia.eye.play.R as PlayR

/** The preview's device controls (lights, siren, alarm outputs, image and view modes) against the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class PreviewDeviceControlsTest : PreviewHost() {

    /** The pop-up panel showing now. */
    private fun popup() = shadowOf(app).latestPopupWindow.contentView

    /** What the camera keeps of the light once the commands sent are in. */
    private fun kept(light: String): String? {
        repeat(5) {
            Thread.sleep(100)
            settle()
        }
        return frontDoor.value("light.state", "light/$light")
    }

    private fun landscape(main: MainActivity2) {
        RuntimeEnvironment.setQualifiers("+land")
        main.onConfigurationChanged(RuntimeEnvironment.getApplication().resources.configuration)
        settle()
    }

    @Test
    fun theSmartLightMenuShowsTheModesTheCameraHasAndAutoReachesIt() {
        val main = playFrontDoor("smartLight")
        tap(menu<View>(main, PlayR.id.menu_smartLight))
        settle { menu<View>(main, PlayR.id.preview_ll_menu_second_smart_light).visibility == View.VISIBLE }
        tap(menu<RadioButton>(main, PlayR.id.preview_rb_auto_light))
        settle { frontDoor.value("smartlight.mode", "mode") == "2" }
        settle { icon(menu(main, PlayR.id.menu_smartLight)) == PlayR.drawable.play_selector_bottom_light_auto }
    }

    @Test
    fun theSirenAndTheAlarmLightAreSwitchedAndTheirStateIsReadBack() {
        val main = playFrontDoor()
        settle { menu<View>(main, PlayR.id.menu_light_voice).visibility == View.VISIBLE }
        tap(menu<View>(main, PlayR.id.menu_light_voice))
        tap(popup().findViewById<View>(PlayR.id.iv_alarm_voice))
        settle { frontDoor.value("light.state", "light/siren") == "0" }
        settle { icon(popup().findViewById<ImageView>(PlayR.id.iv_alarm_voice)) == PlayR.drawable.play_voice_pre }
        tap(popup().findViewById<View>(PlayR.id.iv_red_blue_light))
        settle { frontDoor.value("light.state", "light/alarmLight") == "0" }
    }

    @Test
    fun inLandscapeTheSirenIsSwitchedOnAndOffFromTheSidePanel() {
        val main = playFrontDoor()
        settle { menu<View>(main, PlayR.id.menu_light_voice).visibility == View.VISIBLE }
        landscape(main)
        tap(menu<View>(main, PlayR.id.menu_light_voice))
        val siren = preview(main).binding.menuVertical.root.findViewById<View>(PlayR.id.iv_alarm_voice)
        assertEquals(View.VISIBLE, siren.visibility)
        tap(siren)
        assertEquals("0", kept("siren"))
        tap(siren)
        assertEquals("1", kept("siren"))
    }
}
