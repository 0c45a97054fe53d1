/*
 * Guards the login screen's visitor entry: a counted tap checks that the network is up, then that
 * the user agreement box is checked, and only then shows the visitor tip. A failed check shows its
 * own message and stops there. The time of the last counted tap is kept in the view's tag.
 */
package com.taltalia.eye.account.ui.view

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.taltalia.common.R
import com.taltalia.common.base.logD
import com.taltalia.eye.account.databinding.AccountActivityLoginBinding
import com.taltalia.eye.publico.util.NetworkUtils

class VisitorClickListener(val targetView: View, val time: Long, val loginActivity: LoginActivity,val activity: AccountActivityLoginBinding) : View.OnClickListener {
    // Drops repeated clicks within [time] ms; checkable views are never filtered.
    override fun onClick(v: View?) {
        // No tag yet gives 0, so the first tap passes; with time 500, a tap 400 ms after the last
        // counted one is dropped.
        val time2 = targetView.getTag(R.id.common_record_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        val value = currentTime - time2
        if (value > time || targetView is Checkable) {
            targetView.setTag(R.id.common_record_time, currentTime)
            run {
                val view = targetView as TextView

                if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
                    loginActivity.showMessage(com.taltalia.eye.account.R.string.key_network_unavailable)
                    return
                }
                if (!activity.cbUserAgreement.isChecked) {
                    loginActivity.showAgreeTip(true)
                    return
                }

                loginActivity.showVisitorTip()
            }
        } else {
            logD("click filter, time: $time, current: $currentTime, last: $time2, value: $value")
        }
    }
}
