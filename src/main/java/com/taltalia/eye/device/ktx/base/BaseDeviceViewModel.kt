package com.taltalia.eye.device.ktx.base

import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel

/** The view model of a device's settings screen: the device's uid, and settings sent with the spinner shown. */
open class BaseDeviceViewModel : KtxBaseViewModel() {
    var uid: String? = null

    /** Runs [block] (it answers the device's code), then [doAfterSuccess] on 0, else tells the code's message. */
    fun setInfo(block: suspend () -> Int, doAfterSuccess: () -> Unit) {
        showOrHideLoading(true)
        launch {
            val code = block()
            showOrHideLoading(false)
            if (code == 0) doAfterSuccess() else messageState.postValue(QvSdkErrorUtil.getSdkResult(code))
        }
    }

    /** Tries again what failed; a screen with nothing to retry does nothing. */
    open fun retry() {
    }
}
