/*
 * Click handler for the login screen's next button. A filtered click goes one of two ways, chosen
 * by the app-wide flag AppConfig.IS_SUPPORT_MERGE_VISITORMODE, which is read on each click.
 */
package com.taltalia.eye.account.ui.view

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.taltalia.common.R
import com.taltalia.common.base.App
import com.taltalia.common.base.logD
import com.taltalia.eye.account.databinding.AccountActivityLoginBinding
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.dbHelper.DBManager

class NextClickListener(val targetView: View, val time: Long, val loginActivity: LoginActivity,val activity: AccountActivityLoginBinding) : View.OnClickListener {
    // Drops repeated clicks within [time] ms; checkable views are never filtered.
    override fun onClick(v: View?) {
        val time2 = targetView.getTag(R.id.common_record_time) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        val value = currentTime - time2
        if (value > time || targetView is Checkable) {
            targetView.setTag(R.id.common_record_time, currentTime)
            run {
                val view = targetView as Button

                // With the flag on, only LoginActivity's visitor-mode logout runs, and this branch
                // starts no login.
                if (AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
                    loginActivity.logOutVisitorMode()
                } else {
                    // With the flag off, the typed account is first stored as the database
                    // helper's login name, and confirmLogin runs after it is in place.
                    DBManager.getInstance(App.instances).loginName = activity.etAccount.inputText
                    loginActivity.confirmLogin()
                }
            }
        } else {
            logD("click filter, time: $time, current: $currentTime, last: $time2, value: $value")
        }
    }
}
