/*
 * Puts a bundled asset page URL and a title into the given Intent.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import com.qing.mvpart.base.QvActivity
import com.taltalia.eye.account.R

object VisitorIntroCallback : QvActivity.IntentCallBack {
    override fun onStart(intent: Intent) {
        intent.putExtra("intent_target_url", "file:///android_asset/vistor_introduce.html")
        // The title is stored as an Int resource id, not as text.
        intent.putExtra("intent_title", R.string.key_login_Tips)
    }
}
