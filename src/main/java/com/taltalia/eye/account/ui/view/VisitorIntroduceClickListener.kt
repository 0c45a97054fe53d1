/*
 * Opens the visitor introduction as a web page (WebCommonActivity, with VisitorIntroCallback) when
 * the view is tapped. Taps that come within time ms of the last counted one are dropped; that time
 * is kept in the view's tag.
 */
package com.taltalia.eye.account.ui.view

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.taltalia.common.R
import com.taltalia.common.base.logD
import com.taltalia.core.ui.activity.WebCommonActivity

class VisitorIntroduceClickListener(val targetView: View, val time: Long, val loginActivity: LoginActivity) : View.OnClickListener {
    // Drops repeated clicks within [time] ms; checkable views are never filtered.
    override fun onClick(v: View?) {
        // An untagged view reads 0, so its first tap is never dropped.
        val time2 = targetView.getTag(R.id.common_record_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        val value = currentTime - time2
        if (value > time || targetView is Checkable) {
            targetView.setTag(R.id.common_record_time, currentTime)
            run {
                val view = targetView as ImageView

                loginActivity.startActivity(WebCommonActivity::class.java,VisitorIntroCallback)
            }
        } else {
            logD("click filter, time: $time, current: $currentTime, last: $time2, value: $value")
        }
    }
}
