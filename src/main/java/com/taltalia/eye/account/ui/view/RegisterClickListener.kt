/*
 * Click handler for the register button. A filtered click asks LoginActivity to open
 * RegisterActivity for a result under request code 1, so the activity can tell that result apart
 * by its code.
 */
package com.taltalia.eye.account.ui.view

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.taltalia.common.R
import com.taltalia.common.base.logD

class RegisterClickListener(val targetView: View, val time: Long, val loginActivity: LoginActivity) : View.OnClickListener {
    // Drops repeated clicks within [time] ms; checkable views are never filtered.
    override fun onClick(v: View?) {
        // The stamp is stored as a Long tag. A tag of another type reads as 0, as if no click had
        // been recorded.
        val time2 = targetView.getTag(R.id.common_record_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        val value = currentTime - time2
        if (value > time || targetView is Checkable) {
            targetView.setTag(R.id.common_record_time, currentTime)
            run {
                val view = targetView as Button

                loginActivity.startActivityForResult(RegisterActivity::class.java,1)
            }
        } else {
            logD("click filter, time: $time, current: $currentTime, last: $time2, value: $value")
        }
    }
}
