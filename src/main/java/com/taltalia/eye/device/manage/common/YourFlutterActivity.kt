/*
 * Hosts a Flutter screen on an engine that must already be cached under "user_center_engine", and
 * shows a spinner dialog around slow work. onCreate fetches that engine. Each onResume asks the
 * Dart side over a method channel to refresh, and registers this activity in
 * DeviceManageApplication.currentFlutterActivity as a weak reference. onPause removes that
 * registration. showLoading, hideLoading and initProgressDialog share one lazily built
 * ProgressDialog, which onDestroy dismisses.
 */
package com.taltalia.eye.device.manage.common

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.taltalia.core.R
import com.taltalia.eye.device.manage.init.DeviceManageApplication
import com.taltalia.qvlib.util.LogUtil
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

class YourFlutterActivity : FlutterActivity() {

    /**
     * Created at most once by initProgressDialog and reused for every show and hide; null until
     * the first showLoading.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Set in onCreate, before onResume reads it in refreshFlutterView.
     */
    private lateinit var flutterEngine: FlutterEngine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFlutterEngine(context)
    }

    override fun onPause() {
        super.onPause()
        // Clears the reference only when it still points at this activity, so a registration made
        // by another instance is left in place.
        if (DeviceManageApplication.currentFlutterActivity?.get() == this) {
            DeviceManageApplication.currentFlutterActivity = null
        }
    }

    override fun onResume() {
        super.onResume()
        // The Dart side is asked to refresh on every resume, not just the first.
        refreshFlutterView()
        DeviceManageApplication.currentFlutterActivity = WeakReference(this)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // finishing activity.
        mProgressDialog?.dismiss()
        mProgressDialog = null
        super.onDestroy()
    }

    /**
     * The !! throws a NullPointerException if nothing is cached under that id, so the engine has
     * to be cached before this activity is created.
     */
    private fun initFlutterEngine(context: Context) {
        // Engine is pre-warmed and cached under this id elsewhere
        flutterEngine = FlutterEngineCache.getInstance().get("user_center_engine")!!
    }

    private fun refreshFlutterView() {
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // The callbacks only log, so a missing Dart handler or a Dart error never reaches the
        // activity.
        MethodChannel(messenger, "com.example/user_channel").invokeMethod("refreshView", null, object :
            MethodChannel.Result {
            override fun success(o: Any?) {
                LogUtil.e("dev", "=====82========${o}==")
            }

            override fun error(errorCode: String, msg: String?, detail: Any?) {
                LogUtil.e("dev", "===83==error========$msg==")
            }

            override fun notImplemented() {
                LogUtil.e("dev", "===84==error====notImplemented=")
            }
        })
    }

    /**
     * Only the hide-navigation and immersive-sticky bits are touched, and all other visibility
     * bits are kept; for example, clearing leaves a previously set fullscreen flag as it was.
     */
    private fun setFullScreenViewState(view: View, isFullScreen: Boolean) {
        var flag = view.systemUiVisibility
        flag = if (isFullScreen) {
            flag or (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            flag and (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY).inv()
        }
        view.systemUiVisibility = flag
    }

    @JvmOverloads
    fun showLoading(preventCancel: Boolean = false) {
        initProgressDialog()
        mProgressDialog?.let {
            if (!it.isShowing) {
                it.setCancelable(!preventCancel)
                it.show()
                // The layout is set after show() so that it replaces the content the dialog builds
                // for itself on first show.
                it.setContentView(R.layout.publico_custom_progress_dlg)
            }
        }
    }

    fun hideLoading() {
        mProgressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }

            // The flags are cleared even when the dialog was not showing; with no window, the step
            // is skipped and logged.
            val window = it.window
            if (window == null) {
                LogUtil.e("window is null!")
                return@let
            }
            val decorView = window.decorView
            setFullScreenViewState(decorView, false)
        }
    }

    fun initProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this, R.style.CustomDialog).apply {
                setCanceledOnTouchOutside(false)
                setProgressStyle(ProgressDialog.STYLE_SPINNER)
            }
        }
    }
}
