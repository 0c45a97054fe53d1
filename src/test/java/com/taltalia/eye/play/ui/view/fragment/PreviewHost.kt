package com.taltalia.eye.play.ui.view.fragment

import android.view.View
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid
import android.view.MotionEvent
import android.os.SystemClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.core.QvPlayerCore
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceListHost
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.eye.play.ui.view.SelectChannelActivity
import com.taltalia.eye.publico.common.AppVariate
import device.DeviceStandIn
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import com.taltalia.eye.play.R as PlayR

/** The device list's host with two cameras bound, and the live preview it opens. */
abstract class PreviewHost : DeviceListHost() {

    protected fun preview(main: MainActivity2) = main.supportFragmentManager.findFragmentByTag(AppVariate.fragmentTagPreview) as PreviewFragmentQv

    protected fun card(main: MainActivity2, position: Int) =
        fragment(main).binding!!.rvList.findViewHolderForAdapterPosition(position)!!.itemView

    /** The state text of the window at the position. */
    protected fun state(main: MainActivity2, position: Int) =
        preview(main).getPagedGrid().getChildAtPos(position)!!.findViewById<TextView>(PlayR.id.device_name).text.toString()

    protected fun core(main: MainActivity2, position: Int): QvPlayerCore = preview(main).getVideoPlayer().getQvPc(position)

    protected fun MainActivity2.mainService() = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(com.taltalia.core.export.service.MainService::class.java)

    /** A view of the bottom menu. */
    protected fun <T : View> menu(main: MainActivity2, id: Int): T =
        preview(main).childFragmentManager.findFragmentByTag("BottomMenuPanel")!!.requireView().findViewById(id)

    /** Taps a menu button, once the menu takes taps again (it drops a second tap within 500 ms). */
    protected fun tap(view: View) {
        Thread.sleep(550)
        view.performClick()
        settle()
    }

    protected lateinit var frontDoor: DeviceStandIn
    protected lateinit var garage: DeviceStandIn

    /** Logs in with two cameras bound (the first with the abilities named), opens the first one's preview and waits until it plays. */
    protected fun playFrontDoor(ability: String = ""): MainActivity2 {
        logIn()
        frontDoor = camera()
        cloud.setAbility(frontDoor.cloudId(), ability)
        bind(frontDoor.cloudId(), "Front door")
        garage = camera()
        bind(garage.cloudId(), "Garage")
        val main = startMain().get()
        card(main, 0).performClick()
        settle { state(main, 0) == "Front door  Playing" }
        return main
    }

    /** Answers the channel pick screen the preview opened: the channel of the device at the row is tapped. */
    protected fun pickChannel(main: MainActivity2, deviceRow: Int) {
        val (intent, pick) = open(SelectChannelActivity::class.java)
        val list = pick.findViewById<RecyclerView>(PlayR.id.rv_select_channel)
        settle { list.findViewHolderForAdapterPosition(deviceRow) != null }
        list.findViewHolderForAdapterPosition(deviceRow)!!.itemView.performClick()
        settle { list.findViewHolderForAdapterPosition(deviceRow + 1) != null }
        list.findViewHolderForAdapterPosition(deviceRow + 1)!!.itemView.performClick()
        assertTrue(pick.isFinishing)
        shadowOf(main).receiveResult(intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        settle()
    }

    /** A finger on the grid's window at the position, held until it is picked up, then moved to the point and lifted. */
    protected fun drag(grid: PagedDragDropGrid, from: Int, toX: Float, toY: Float) {
        val cell = grid.getChildAtPos(from)!!
        val x = cell.left + cell.width / 2f
        val y = cell.top + cell.height / 2f
        val time = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        for (step in 1..5) {
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE,
                x + (toX - x) * step / 5, y + (toY - y) * step / 5, 0))
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, toX, toY, 0))
        settle()
    }
}
