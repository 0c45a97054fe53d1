package com.taltalia.eye.play.ui.view.fragment

import android.view.View
import android.widget.TextView
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.play.R as PlayR

/** The preview's host, and the remote playback it jumps to. */
abstract class PlaybackHost : PreviewHost() {

    protected fun playback(main: MainActivity2) = main.supportFragmentManager.findFragmentByTag(AppVariate.fragmentTagPlayback) as PlaybackFragmentQv

    /** The state text of the playback window at the position. */
    protected fun playbackState(main: MainActivity2, position: Int) =
        playback(main).getPagedGrid().getChildAtPos(position)!!.findViewById<TextView>(PlayR.id.device_name).text.toString()

    /** A view of the playback's bottom menu. */
    protected fun <T : View> playbackMenu(main: MainActivity2, id: Int): T = playback(main).bottomMenu.requireView().findViewById(id)

    /** Front door's preview (with the abilities named), then its playback from the preview's menu, once it plays. */
    protected fun playBackFrontDoor(ability: String = ""): MainActivity2 {
        val main = playFrontDoor(ability)
        tap(menu(main, PlayR.id.preview_btn_menu_jump_playback))
        settle { playbackState(main, 0) == "Front door  Playing" }
        return main
    }
}
