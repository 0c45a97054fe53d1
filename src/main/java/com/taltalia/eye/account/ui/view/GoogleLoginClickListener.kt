/*
 * Click handler for the Google login entry. A filtered click builds the authorization address with
 * SDKVariates.ALARM_CLIENT_ID. It then opens ThreeLoginActivity for a result under request code 3,
 * with a GoogleLoginCallback carrying that address.
 */
package com.taltalia.eye.account.ui.view

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.taltalia.common.R
import com.taltalia.common.base.logD
import com.taltalia.publico.common.SDKVariates

class GoogleLoginClickListener(val targetView: View, val time: Long, val loginActivity: LoginActivity) : View.OnClickListener {
    // Drops repeated clicks within [time] ms; checkable views are never filtered.
    override fun onClick(v: View?) {
        val time2 = targetView.getTag(R.id.common_record_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        val value = currentTime - time2
        if (value > time || targetView is Checkable) {
            targetView.setTag(R.id.common_record_time, currentTime)
            run {
                val view = targetView as TextView

                // The client id is read on each click, so the address follows its current value
                // rather than one fixed when the listener was made.
                val url = "https://sso.cloud.example/google/usrpwd/authorize?oem=C0001&client_id=${SDKVariates.ALARM_CLIENT_ID}&rgn=1"
                loginActivity.startActivityForResult(ThreeLoginActivity::class.java, 3, GoogleLoginCallback(url))
            }
        } else {
            logD("click filter, time: $time, current: $currentTime, last: $time2, value: $value")
        }
    }
}
