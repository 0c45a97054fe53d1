package com.taltalia.qvmvvm.core.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Base of the app's view models: whether the screen shows its spinner, messages for it, and work on the view model's scope. */
open class KtxBaseViewModel : ViewModel() {
    val loadingState = MutableLiveData<Boolean>()
    val messageState = MutableLiveData<String>()

    fun showOrHideLoading(show: Boolean) {
        loadingState.postValue(show)
    }

    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(block = block)

    /** Tells the message of a failed device code (not 0); a success is left to the screen. */
    fun showResult(code: Int) {
        if (!code.retSuccess()) messageState.postValue(QvSdkErrorUtil.getSdkResult(code))
    }
}

/** Whether a device code is a success (0). */
fun Int.retSuccess() = this == 0
