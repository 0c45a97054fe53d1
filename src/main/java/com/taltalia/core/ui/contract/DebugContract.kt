package com.taltalia.core.ui.contract

import android.content.Intent
import com.qing.mvpart.mvp.IPresenter
import com.qing.mvpart.mvp.IView

/** The debug page: what it shows and what it asks for. */
interface DebugContract {

    interface View : IView {
        fun showDebugModeSwitchView(enable: Boolean)

        fun showPushMode(pushMode: Int)

        fun showPushState(state: String?)

        fun showId(id: String?, isShowModify: Boolean)

        fun showServerAddressView(serverAddress: String)

        fun showServerOperateOptionDialog()

        fun showSwitchServerDialog()

        fun showServiceTestInfo(s: String, init: Boolean)

        fun restartApp()

        fun sendLog(intent: Intent)
    }

    interface Presenter : IPresenter {
        fun getDebugInfo()

        fun sendAppLog()

        fun sendSystemLog()

        fun debugModeSwitch()

        fun switchServerId(id: String)

        /** Starts (true) or stops (false) reaching the servers, reported line by line. */
        fun serverTest(start: Boolean)

        fun switchServerAndRestart(server: String, hsServer: String)
    }
}
