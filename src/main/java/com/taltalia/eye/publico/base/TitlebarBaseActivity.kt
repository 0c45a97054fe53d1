/*
 * Builds each screen in onCreate in a fixed order. The binding comes first, then the title bar is
 * found in it or stacked above it, then the optional back callback is registered, and only then
 * are the presenter and the three hooks run. Because of that order, hooks can rely on binding,
 * titleBar and p being set. The IView methods turn presenter calls into toasts and into one
 * loading dialog at a time, and onDestroy closes that dialog and ends the presenter.
 */
package com.taltalia.eye.publico.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.qing.mvpart.base.QvActivity
import com.qing.mvpart.mvp.IPresenter
import com.qing.mvpart.mvp.IView
import com.taltalia.core.R
import com.taltalia.core.databinding.PublicoIncludeTitleBinding
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Base of the app's screens: a view binding, a presenter and the title bar. A layout that includes
 * the title bar (id publico_titlebar) uses its own; any other gets one above its content. The hooks
 * run in the order initView, setListener, processLogic.
 */
abstract class TitlebarBaseActivity<VB : ViewBinding, P : IPresenter> : QvActivity(), IView {
    lateinit var binding: VB
    lateinit var p: P
    lateinit var mContext: Context
    /**
     * This is either the bar found inside the binding or the one inflated above it. The title
     * helpers reach the bar only through this field, so they work only after onCreate has set it.
     */
    private lateinit var titleBar: CommonTitleBar
    /**
     * Null whenever no loading dialog is open; showLoading and hideLoading keep at most one dialog
     * at a time.
     */
    private var loadingDialog: Dialog? = null

    abstract fun createPresenter(): P

    protected abstract fun getViewBinding(): VB

    abstract fun initView(savedInstanceState: Bundle?)

    open fun setListener() {}

    abstract fun processLogic()

    /** With [useMyOnHandleOnBackPressed], back goes to [myOnHandleOnBackPressed]; false lets the screen close. */
    open fun myOnHandleOnBackPressed(): Boolean = false

    open fun useMyOnHandleOnBackPressed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // getViewBinding runs before any content view is set, so it must inflate its layout
        // without a parent.
        binding = getViewBinding()
        // findViewById searches the binding's whole tree, so a title bar nested anywhere in the
        // layout counts as included.
        val included = binding.root.findViewById<CommonTitleBar>(R.id.publico_titlebar)
        if (included != null) {
            titleBar = included
            setContentView(binding.root)
        } else {
            val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            titleBar = PublicoIncludeTitleBinding.inflate(layoutInflater, content, true).root
            // Height 0 with weight 1 gives the content all the height left below the bar.
            content.addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            setContentView(content)
        }
        // useMyOnHandleOnBackPressed is read once, here; a result that changes later has no effect
        // on this screen.
        if (useMyOnHandleOnBackPressed()) {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!myOnHandleOnBackPressed()) {
                        // The callback is disabled before dispatching again, so the dispatcher
                        // skips it and the next callback or the default close runs. It stays
                        // disabled, so every later back press also bypasses
                        // myOnHandleOnBackPressed.
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            })
        }
        // The presenter is created after the content view is set and before initView, so every
        // hook may use p.
        p = createPresenter()
        initView(savedInstanceState)
        setListener()
        processLogic()
    }

    override fun onDestroy() {
        hideLoading()
        // p is set only once onCreate reaches createPresenter, and this check keeps onDestroy from
        // throwing if it never got there.
        if (this::p.isInitialized) p.onDestroy()
        super.onDestroy()
    }

    /**
     * JvmOverloads lets Java callers pass only the title, or the title and the icon; by default
     * the left button closes the screen.
     */
    @JvmOverloads
    fun setTitlebar(
        title: String,
        @DrawableRes leftIconRes: Int = R.drawable.publico_selector_btn_back,
        leftAction: () -> Unit = { finish() },
    ) {
        titleBar.centerTextView.text = title
        titleBar.leftImageButton.setImageResource(leftIconRes)
        titleBar.leftImageButton.setOnClickListener { leftAction() }
    }

    fun setTransparentTitleBar(transparent: Boolean) {
        titleBar.setBackgroundColor(if (transparent) Color.TRANSPARENT else getColor(R.color.public_titlebar_bg))
    }

    /** Moves the view down by the status bar's height, for a view drawn behind the status bar. */
    fun setTopMoveView(view: View) {
        // Looks up the platform's status_bar_height dimension by name; when it is missing (id 0)
        // the height is 0 and the padding stays as it was.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (id > 0) resources.getDimensionPixelSize(id) else 0
        // The height is added to the existing top padding, so calling this twice moves the view
        // down twice.
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    fun hideSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's token, so the keyboard is hidden whichever view of the window
        // holds it.
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /** Goes to the main screen through the main module's service. */
    fun backToMain() {
        // navigation gives null when no MainService is registered, and then nothing happens.
        ARouter.getInstance().navigation(MainService::class.java)?.backMain(this, Intent())
    }

    @Suppress("DEPRECATION")
    fun startActivityForResult(cls: Class<*>, requestCode: Int, block: Intent.() -> Unit) {
        // block runs with the Intent as its receiver before the start, e.g. { putExtra("id", 5) }.
        startActivityForResult(Intent(this, cls).apply(block), requestCode)
    }

    override fun showMessage(@StringRes resId: Int) {
        ToastUtils.showS(getString(resId))
    }

    override fun showMessage(message: String) {
        ToastUtils.showS(message)
    }

    override fun showLoading() {
        showLoading(false)
    }

    override fun showResult(code: Int) {
        ToastUtils.showS(QvSdkErrorUtil.getSdkResult(code))
    }

    override fun showError(code: Int, @StringRes resId: Int) {
        // For example, code 3 with the string "Failed" shows "Failed (3)".
        ToastUtils.showS(getString(resId) + " (" + code + ")")
    }

    override fun showLoading(cancelable: Boolean) {
        // A call while the dialog is showing keeps the first dialog, so its cancelable value wins
        // over the new one.
        if (loadingDialog?.isShowing == true) return
        loadingDialog = Dialog(this, R.style.CustomDialog).apply {
            setContentView(R.layout.publico_custom_progress_dlg)
            setCancelable(cancelable)
            show()
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
        // Dropping the reference means the next showLoading builds a fresh dialog.
        loadingDialog = null
    }

    val inflater: LayoutInflater
        get() = layoutInflater
}
