/*
 * Puts the constructor's URL and the title Google into the given Intent as intent_target_url and
 * intent_title extras.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import com.qing.mvpart.base.QvActivity

class GoogleLoginCallback(private val url: String) : QvActivity.IntentCallBack {

    override fun onStart(intent: Intent) {
        intent.putExtra("intent_target_url", url)
        intent.putExtra("intent_title", "Google")
    }
}
