/*
 * Click handler for the forgotten-password button. A click that passes the filter hands over to
 * LoginActivity.jumpToResetPasswordView.
 */
package com.taltalia.eye.account.ui.view

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.taltalia.common.R
import com.taltalia.common.base.logD

class LossPasswordClickListener(val targetView: View, val time: Long, val loginActivity: LoginActivity) : View.OnClickListener {
    // Drops repeated clicks within [time] ms; checkable views are never filtered.
    override fun onClick(v: View?) {
        // The stamp is read from targetView, not from the clicked view v, so the filter holds for
        // that view even when v is null.
        val time2 = targetView.getTag(R.id.common_record_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        val value = currentTime - time2
        if (value > time || targetView is Checkable) {
            targetView.setTag(R.id.common_record_time, currentTime)
            run {
                val view = targetView as Button

                loginActivity.jumpToResetPasswordView()
            }
        } else {
            logD("click filter, time: $time, current: $currentTime, last: $time2, value: $value")
        }
    }
}
