/*
 * Builds the fragment's view in onCreateView by finding the title bar in the binding or stacking
 * one above it. onViewCreated then creates the presenter, registers with EventBus and runs the
 * hooks. The view's lifetime bounds the presenter, the binding, the EventBus registration and the
 * loading dialog, and onDestroyView ends all four. A fragment whose view is rebuilt, as on the
 * back stack, therefore gets a new presenter each time. IView calls become toasts and a single
 * loading dialog.
 */
package com.taltalia.eye.publico.base

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.qing.mvpart.mvp.IPresenter
import com.qing.mvpart.mvp.IView
import com.taltalia.core.R
import com.taltalia.core.databinding.PublicoIncludeTitleBinding
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's fragments, as TitlebarBaseActivity is of its screens: a view binding, a presenter
 * and the title bar. A layout that includes the title bar (id publico_titlebar) uses its own; any
 * other gets one above its content. ARouter's @Autowired fields are injected when the fragment is
 * created; with its view, the hooks run in the order initView, setListener, processLogic. With
 * [useEventBus] the fragment takes EventBus events while it has its view.
 */
abstract class TitlebarBaseFragment<VB : ViewBinding, P : IPresenter> : Fragment(), IView {
    /**
     * Non-null only from onCreateView to onDestroyView; it is cleared so the fragment does not
     * hold on to a destroyed view tree.
     */
    var binding: VB? = null
    lateinit var p: P
    /**
     * Set in onAttach, so it is ready in onCreate and every later callback.
     */
    lateinit var mContext: Context
    /**
     * Null before onCreateView; while it is null, setTitlebar does nothing.
     */
    var mTitlebar: CommonTitleBar? = null
    private var loadingDialog: Dialog? = null

    abstract fun createPresenter(): P

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup): VB

    abstract fun initView(bundle: Bundle?)

    open fun setListener() {}

    abstract fun processLogic()

    open fun useEventBus(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no container, a throwaway FrameLayout is passed, so getViewBinding always gets a
        // non-null parent.
        val viewBinding = getViewBinding(inflater, container ?: FrameLayout(inflater.context))
        binding = viewBinding
        val included = viewBinding.root.findViewById<CommonTitleBar>(R.id.publico_titlebar)
        if (included != null) {
            mTitlebar = included
            // With an included bar, the binding's root is returned as the fragment's view
            // unchanged.
            return viewBinding.root
        }
        val content = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        mTitlebar = PublicoIncludeTitleBinding.inflate(inflater, content, true).root
        // Height 0 with weight 1 lets the content fill whatever height the bar leaves.
        content.addView(viewBinding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // createPresenter runs each time the view is created; the previous presenter was ended in
        // onDestroyView.
        p = createPresenter()
        // Registration comes before the hooks, so a sticky event the fragment subscribes to
        // arrives before initView runs.
        if (useEventBus()) EventBus.getDefault().register(this)
        initView(savedInstanceState)
        setListener()
        processLogic()
    }

    override fun onDestroyView() {
        hideLoading()
        // useEventBus is asked again here and must give the same answer as in onViewCreated for
        // register and unregister to pair up.
        if (useEventBus()) EventBus.getDefault().unregister(this)
        if (this::p.isInitialized) p.onDestroy()
        // binding stays null from here until the next onCreateView.
        binding = null
        super.onDestroyView()
    }

    fun setTitlebar(title: String, @DrawableRes leftIconRes: Int, leftAction: () -> Unit) {
        // Returns quietly while the fragment has no view yet.
        val titleBar = mTitlebar ?: return
        titleBar.centerTextView.text = title
        titleBar.leftImageButton.setImageResource(leftIconRes)
        titleBar.leftImageButton.setOnClickListener { leftAction() }
    }

    fun hideSoftInput() {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the fragment's own view's token; before the view exists, the token passed is null.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    fun startActivity(cls: Class<*>, block: (Intent) -> Unit) {
        // Unlike the activity's version, block gets the Intent as a parameter, e.g. {
        // it.putExtra("id", 5) }.
        startActivity(Intent(mContext, cls).also(block))
    }

    @Suppress("DEPRECATION")
    fun startActivityForResult(cls: Class<*>, requestCode: Int, block: (Intent) -> Unit) {
        startActivityForResult(Intent(mContext, cls).also(block), requestCode)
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
        ToastUtils.showS(getString(resId) + " (" + code + ")")
    }

    override fun showLoading(cancelable: Boolean) {
        // A call while the dialog is showing keeps the first dialog and ignores the new cancelable
        // value.
        if (loadingDialog?.isShowing == true) return
        // Built on mContext, the context the fragment is attached to, so the dialog shows over the
        // host screen.
        loadingDialog = Dialog(mContext, R.style.CustomDialog).apply {
            setContentView(R.layout.publico_custom_progress_dlg)
            setCancelable(cancelable)
            show()
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
        // Dropping the reference lets the next showLoading build a new dialog.
        loadingDialog = null
    }
}
