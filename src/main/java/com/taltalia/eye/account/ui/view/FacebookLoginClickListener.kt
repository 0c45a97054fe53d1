/*
 * Click handler for the Facebook login entry. A click that passes the filter starts
 * FaceBookLoginActivity from LoginActivity as a plain start, so no result code comes back to the
 * login screen.
 */
package com.taltalia.eye.account.ui.view

import android.content.Intent
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.taltalia.common.R
import com.taltalia.common.base.logD

class FacebookLoginClickListener(val targetView: View, val time: Long, val loginActivity: LoginActivity) : View.OnClickListener {
    // Drops repeated clicks within [time] ms; checkable views are never filtered.
    override fun onClick(v: View?) {
        val time2 = targetView.getTag(R.id.common_record_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        val value = currentTime - time2
        if (value > time || targetView is Checkable) {
            // The stamp is written before the activity starts, so a second tap during the launch
            // falls inside the window and is only logged.
            targetView.setTag(R.id.common_record_time, currentTime)
            run {
                val view = targetView as TextView

                val intent = Intent(loginActivity, FaceBookLoginActivity::class.java)
                loginActivity.startActivity(intent)
            }
        } else {
            logD("click filter, time: $time, current: $currentTime, last: $time2, value: $value")
        }
    }
}
