package com.taltalia.eye.device.ktx.base

import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel

/**
 * Base of the device settings screens built on a view model, for the device named by the intent's
 * "intent_device_uid". initView runs first, then the observers of [startObserve] are set and
 * initData runs; the view model's spinner and messages show on the screen.
 */
abstract class BaseDeviceVMActivity<VB : ViewBinding> : TitlebarBaseActivity<VB, IPresenter>() {

    abstract fun getBaseViewModel(): BaseDeviceViewModel?

    /** Sets the screen's observers; answers the view model whose spinner and messages it shows. */
    abstract fun startObserve(): KtxBaseViewModel

    abstract fun initData()

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun processLogic() {
        getBaseViewModel()?.uid = intent.getStringExtra("intent_device_uid")
        with(startObserve()) {
            loadingState.observe(this@BaseDeviceVMActivity) { if (it) showLoading(false) else hideLoading() }
            messageState.observe(this@BaseDeviceVMActivity) { showMessage(it) }
        }
        initData()
    }

    /** Puts this screen's device into the intent of a screen it starts. */
    fun initIntent(intent: Intent) {
        intent.putExtra("intent_device_uid", this.intent.getStringExtra("intent_device_uid"))
    }
}
