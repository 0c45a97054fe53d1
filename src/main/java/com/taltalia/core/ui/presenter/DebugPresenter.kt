/*
 * Links the debug page's view to DebugModel and to the settings in SpUtil. Most calls read or
 * write a setting and push the result to the view at once. The view is reached through the
 * nullable v, so calls made after it is gone leave it untouched. serverTest keeps one RxJava
 * subscription in a field; it is disposed on each call and in onDestroy.
 */
package com.taltalia.core.ui.presenter

import android.content.Intent
import com.qing.mvpart.mvp.BasePresenter
import com.taltalia.core.R
import com.taltalia.core.ui.contract.DebugContract
import com.taltalia.core.ui.model.DebugModel
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.publico.common.SDKVariates
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class DebugPresenter(model: DebugModel, view: DebugContract.View) :
    BasePresenter<DebugModel, DebugContract.View>(model, view), DebugContract.Presenter {

    /**
     * The running server test, or null when none runs.
     */
    private var serverTest: Disposable? = null

    override fun getDebugInfo() {
        val sp = SpUtil.getInstance()
        v?.apply {
            showPushMode(sp.pushMode)
            showPushState(SDKVariates.ALARM_CLIENT_ID)
            // the ID is changed only while nobody is logged in
            showId(sp.serviceId, !AppVariate.isLoginSuccess())
            showServerAddressView(sp.appServiceIp)
            showDebugModeSwitchView(sp.isDebugMode)
        }
    }

    override fun sendAppLog() {
        v?.sendLog(logIntent("App log", m.appLog()))
    }

    /**
     * systemLog throws IOException if starting logcat or reading its output fails. The view then
     * shows a failure message instead of a send intent.
     */
    override fun sendSystemLog() {
        try {
            v?.sendLog(logIntent("System log", m.systemLog()))
        } catch (e: IOException) {
            v?.showMessage(R.string.debug_send_log_failed)
        }
    }

    /**
     * A plain-text ACTION_SEND intent. The view decides how to hand it on.
     */
    private fun logIntent(subject: String, text: String) = Intent(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, text)

    /**
     * Flips the stored flag and shows the new value. Two calls restore the original state.
     */
    override fun debugModeSwitch() {
        val enable = !SpUtil.getInstance().isDebugMode
        SpUtil.getInstance().isDebugMode = enable
        v?.showDebugModeSwitchView(enable)
    }

    override fun switchServerId(id: String) {
        SpUtil.getInstance().serviceId = id
        v?.showId(id, true)
    }

    /**
     * Disposing first means at most one test runs at a time, and start = false only stops. The
     * host list is read at once on the calling thread. The hosts are then pinged one after another
     * on the io scheduler, and each line reaches the view on the main thread. A failing ping
     * becomes a line, so the remaining hosts are still tried. With hosts a and b, the view gets
     * the header, then a's lines, then b's.
     */
    override fun serverTest(start: Boolean) {
        serverTest?.dispose()
        serverTest = null
        if (!start) return
        v?.showServiceTestInfo("Server test", true)
        serverTest = Observable.fromIterable(m.serverHosts())
            .concatMap { host -> m.ping(host).map { "$host: $it answered" }.onErrorReturn { e -> "$host: ${e.message}" } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v?.showServiceTestInfo(it, false) }, { v?.showServiceTestInfo(it.toString(), false) })
    }

    /**
     * Both addresses are written before restartApp, so they are already stored when the view
     * restarts.
     */
    override fun switchServerAndRestart(server: String, hsServer: String) {
        SpUtil.getInstance().appServiceIp = server
        SpUtil.getInstance().hsServerAddress = hsServer
        v?.restartApp()
    }

    /**
     * Disposed before super so that no test lines reach the view once it is destroyed.
     */
    override fun onDestroy() {
        serverTest?.dispose()
        super.onDestroy()
    }
}
