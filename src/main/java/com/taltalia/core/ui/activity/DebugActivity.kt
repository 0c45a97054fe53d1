/*
 * Debug settings screen built as a view for DebugPresenter over DebugModel. processLogic asks the
 * presenter for debug info, and the presenter answers through the DebugContract.View overrides
 * (push mode and state, id, server address, test output, restart, log sending). Switch rows keep
 * their flags in SpUtil and apply them to native frame logging or P2P MTU probing. Other rows use
 * a click filter and open dialogs whose input goes to the presenter. A server test runs while the
 * flBackground layer is visible, and the close button, back or destroy stops it.
 */
package com.taltalia.core.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import android.widget.LinearLayout
import com.taltalia.common.base.App
import com.taltalia.common.base.logD
import com.taltalia.core.R
import com.taltalia.core.databinding.CoreActivityDebugBinding
import com.taltalia.core.ui.contract.DebugContract
import com.taltalia.core.ui.ktx.custom.audio.CustomAudioActivity
import com.taltalia.core.ui.ktx.custom.funcation.CustomFunctionActivity
import com.taltalia.core.ui.model.DebugModel
import com.taltalia.core.ui.presenter.DebugPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.InputCheckHelper
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.eye.publico.dialog.item.BottomItemPopupWindow
import com.taltalia.eye.publico.dialog.item.PopItemAction
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.SystemUtil
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.p2pv2.QvP2PV2Api
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvplayer.jni.QvJniFunc

/**
 * Click listener that ignores repeated clicks within [time] milliseconds,
 * unless the view is [Checkable].
 */
private inline fun <T : View> T.singleClick(time: Long = 800, crossinline block: (T) -> Unit) {
    setOnClickListener {
        // The time of the last accepted click is kept in the view's tag. A missing or non-Long tag
        // counts as 0, so the first click always passes.
        val lastTime = getTag(com.taltalia.common.R.id.common_record_time) as? Long ?: 0L
        val currentTimeMillis = System.currentTimeMillis()
        val interval = currentTimeMillis - lastTime
        // With the default 800, clicks at 1000 and 1500 give an interval of 500, so the second is
        // dropped. Checkable views are never filtered.
        if (interval <= time && this@singleClick !is Checkable) {
            logD("click filter, time: $time, current: $currentTimeMillis, last: $lastTime, value: $interval")
        } else {
            // Only accepted clicks update the stored time, so dropped clicks do not extend the
            // window. After 1000 (accepted) and 1500 (dropped), a click at 1801 is accepted
            // because 801 > 800.
            setTag(com.taltalia.common.R.id.common_record_time, currentTimeMillis)
            block(this@singleClick)
        }
    }
}

class DebugActivity : TitlebarBaseActivity<CoreActivityDebugBinding, DebugContract.Presenter>(),
    DebugContract.View {

    /**
     * Collects server test output across calls; it is cleared only when showServiceTestInfo
     * receives init = true.
     */
    private val stringBuilderServiceInfo = StringBuilder()

    override fun createPresenter(): DebugContract.Presenter = DebugPresenter(DebugModel(), this)

    override fun getViewBinding() = CoreActivityDebugBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.debug))
    }

    override fun processLogic() {
        p.getDebugInfo()
        // The custom function row is shown only for that exact applicationId and is GONE for any
        // other.
        binding.ovCustomFunction.visibility =
            if (App.instances.applicationId == "com.mad.plus") View.VISIBLE else View.GONE
    }

    override fun setListener() {
        binding.movOpenPreviewLog.apply {
            // The switch starts from the stored flag, so it matches what was persisted before this
            // screen opened.
            setSwitchStatus(SpUtil.getInstance().appSwitchPreviewFrameLog)
            setOnClickListener {
                val enable = !SpUtil.getInstance().appSwitchPreviewFrameLog
                SpUtil.getInstance().appSwitchPreviewFrameLog = enable
                setSwitchStatus(enable)
                // The native call takes all three frame log flags at once, so each toggle reads
                // all of them back from SpUtil, including the one just written.
                QvJniFunc.openFrameLog(
                    SpUtil.getInstance().appSwitchPreviewFrameLog,
                    SpUtil.getInstance().appSwitchPlaybackFrameLog,
                    SpUtil.getInstance().appSwitchDownloadFrameLog
                )
            }
        }
        binding.movOpenPlaybackLog.apply {
            setSwitchStatus(SpUtil.getInstance().appSwitchPlaybackFrameLog)
            setOnClickListener {
                val enable = !SpUtil.getInstance().appSwitchPlaybackFrameLog
                SpUtil.getInstance().appSwitchPlaybackFrameLog = enable
                setSwitchStatus(enable)
                QvJniFunc.openFrameLog(
                    SpUtil.getInstance().appSwitchPreviewFrameLog,
                    SpUtil.getInstance().appSwitchPlaybackFrameLog,
                    SpUtil.getInstance().appSwitchDownloadFrameLog
                )
            }
        }
        binding.movOpenDownloadLog.apply {
            setSwitchStatus(SpUtil.getInstance().appSwitchDownloadFrameLog)
            setOnClickListener {
                val enable = !SpUtil.getInstance().appSwitchDownloadFrameLog
                SpUtil.getInstance().appSwitchDownloadFrameLog = enable
                setSwitchStatus(enable)
                QvJniFunc.openFrameLog(
                    SpUtil.getInstance().appSwitchPreviewFrameLog,
                    SpUtil.getInstance().appSwitchPlaybackFrameLog,
                    SpUtil.getInstance().appSwitchDownloadFrameLog
                )
            }
        }
        binding.movMtuContinuousProbe.apply {
            setSwitchStatus(SpUtil.getInstance().appSwitchMtuContinuousProbe)
            // Unlike the frame log switches, the stored MTU flag is also pushed to the P2P layer
            // when listeners are set, not only when the row is clicked.
            QvP2PV2Api.enableMtuContinuousProbe(SpUtil.getInstance().appSwitchMtuContinuousProbe)
            setOnClickListener {
                val enable = !SpUtil.getInstance().appSwitchMtuContinuousProbe
                SpUtil.getInstance().appSwitchMtuContinuousProbe = enable
                setSwitchStatus(enable)
                LogUtil.i("set MTU continuous probe enable: $enable")
                QvP2PV2Api.enableMtuContinuousProbe(enable)
            }
        }
        binding.movService.singleClick {
            showServerOperateOptionDialog()
        }
        binding.movSendAppLog.singleClick {
            p.sendAppLog()
        }
        binding.movId.singleClick {
            // The id dialog opens only if checkLoginState allows switching.
            if (checkLoginState()) {
                showIdSwitch()
            }
        }
        binding.movDebugMode.singleClick {
            p.debugModeSwitch()
        }
        binding.ivClose.singleClick {
            stopTest()
        }
        binding.movSendSystemLog.singleClick {
            p.sendSystemLog()
        }
        binding.ovCustomFunction.singleClick {
            startActivity(CustomFunctionActivity::class.java)
        }
        binding.ovCustomVideo.singleClick {
            startActivity(CustomAudioActivity::class.java)
        }
    }

    override fun showDebugModeSwitchView(enable: Boolean) {
        binding.movDebugMode.setSwitchStatus(enable)
    }

    override fun showPushMode(pushMode: Int) {
        binding.movPushMode.setNameEnd(
            when (pushMode) {
                0 -> "GT"
                1 -> "FCM"
                else -> "unknown"
            }
        )
    }

    override fun showPushState(state: String?) {
        // Only emptiness is shown: null or "" displays "null", and any other text displays
        // "available".
        binding.movPushState.setNameEnd(if (TextUtils.isEmpty(state)) "null" else "available")
    }

    @SuppressLint("SetTextI18n")
    override fun showId(id: String?, isShowModify: Boolean) {
        binding.movId.apply {
            setNameEnd(id)
            // When modification is not allowed, the row stops taking clicks and hides its arrow,
            // so showIdSwitch cannot be reached from it.
            isClickable = isShowModify
            setShowArrow(isShowModify)
        }
    }

    fun checkLoginState(): Boolean {
        // Switching is refused with a hint only when the user is logged in and merged visitor mode
        // is unsupported. In every other case it returns true.
        if (AppVariate.isLoginSuccess() && !AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            showMessage(R.string.key_switch_service_hint)
            return false
        }
        return true
    }

    fun showIdSwitch() {
        val dialog = MyDialog2(this.mContext)
        dialog.setEditHintText(getString(R.string.debug_id))
        // The edit field is pre-filled with the stored service id.
        dialog.setEtMessage(SpUtil.getInstance().serviceId)
        dialog.setPositiveClickListener(R.string.key_confirm) {
            dialog.dismiss()
            // The dialog is dismissed first, then its current text is handed to the presenter
            // unchanged.
            p.switchServerId(dialog.editText)
        }
        dialog.show()
    }

    override fun showServerAddressView(serverAddress: String) {
        binding.movService.setNameEnd(serverAddress)
    }

    fun stopTest() {
        // Hiding the layer also matters for onBackPressed, which uses its visibility to decide
        // whether a test is running.
        binding.flBackground.visibility = View.GONE
        p.serverTest(false)
    }

    override fun onBackPressed() {
        // While the test layer is shown, back only stops the test; a second back then leaves the
        // screen.
        if (binding.flBackground.visibility == View.VISIBLE) {
            stopTest()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Tells the presenter to stop testing on every destroy, whether or not a test was started.
        p.serverTest(false)
        super.onDestroy()
    }

    override fun showServerOperateOptionDialog() {
        val popup = BottomItemPopupWindow(this.mContext)
        popup.addItemAction(PopItemAction(R.string.debug_switch) {
            // The switch item is gated by checkLoginState. The test item shows the background
            // layer and starts the test, which stopTest later reverses.
            if (checkLoginState()) showSwitchServerDialog()
        }).addItemAction(PopItemAction(R.string.debug_test) {
            binding.flBackground.visibility = View.VISIBLE
            p.serverTest(true)
        })
        popup.show()
    }

    @SuppressLint("InflateParams")
    override fun showSwitchServerDialog() {
        val popupView = inflater.inflate(R.layout.alertdialog2, null) as LinearLayout

        val etAddress = popupView.findViewById<EditText>(R.id.et_address_alert2)
        val etHSAddress = popupView.findViewById<EditText>(R.id.et_hs_address)
        // Both address fields get the same debug page input filter before the stored values are
        // set.
        InputCheckHelper.setDebugPageInputFilter(etAddress)
        InputCheckHelper.setDebugPageInputFilter(etHSAddress)
        val btOK = popupView.findViewById<Button>(R.id.bt_ok_alert2)
        val btCancel = popupView.findViewById<Button>(R.id.bt_cancel_alert2)
        // Fields are pre-filled with the stored app server and HS server addresses.
        etAddress.setText(SpUtil.getInstance().appServiceIp)
        etHSAddress.setText(SpUtil.getInstance().hsServerAddress)
        val popupWindow: BaseBottomPopupWindow = object : BaseBottomPopupWindow(popupView, this.mContext) {}

        btCancel.setOnClickListener {
            popupWindow.dismiss()
        }
        btOK.setOnClickListener {
            // Trimming with it <= ' ' removes leading and trailing spaces and control characters,
            // so "\t abc \n" becomes "abc".
            val server = etAddress.text.toString().trim { it <= ' ' }
            val hsServer = etHSAddress.text.toString().trim { it <= ' ' }
            // Both trimmed strings go to the presenter, which switches servers and restarts; this
            // method does no further checks.
            p.switchServerAndRestart(server, hsServer)
            popupWindow.dismiss()
        }
        popupWindow.show()
    }

    override fun showServiceTestInfo(s: String, init: Boolean) {
        // init = true starts a fresh run by emptying the buffer. Each line is then followed by a
        // newline, so the view shows the whole log.
        if (init) stringBuilderServiceInfo.delete(0, stringBuilderServiceInfo.length)
        stringBuilderServiceInfo.append(s).append("\n")
        binding.debugTvInfo.text = stringBuilderServiceInfo.toString()
        // Posting waits until the TextView has been laid out with the new text, so its height
        // covers the new line and the scroll reaches the bottom.
        binding.debugTvInfo.post {
            binding.debugSvInfo.smoothScrollTo(0, binding.debugTvInfo.height)
        }
    }

    override fun restartApp() {
        // The soft keyboard, which may still be open from the server dialog, is hidden before the
        // restart.
        hideSoftInput()
        SystemUtil.restartApp(this)
    }

    override fun sendLog(intent: Intent) {
        // The presenter-built intent is wrapped in a chooser so the user picks the app that
        // receives the log.
        startActivity(Intent.createChooser(intent, "Send log"))
    }
}
