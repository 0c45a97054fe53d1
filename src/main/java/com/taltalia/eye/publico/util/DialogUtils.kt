package com.taltalia.eye.publico.util

import android.app.Activity
import com.taltalia.core.R
import com.taltalia.eye.publico.version.AppVersionManager
import com.taltalia.eye.publico.widget.dialog.MyDialogNew

object DialogUtils {
    /** Update priority from which the update is forced: the dialog offers no "later". */
    private const val PRIORITY_FORCE = 2

    /**
     * Offers the new version with its description; "update" opens the download. A forced update
     * cannot be put off. Returns the dialog shown.
     */
    @JvmStatic
    fun showUpdateDialog(activity: Activity?, priority: Int, version: String?, introduction: String?, downloadUrl: String?): MyDialogNew? {
        if (activity == null || activity.isFinishing) return null
        val dialog = MyDialogNew(activity)
        dialog.setTitle(activity.getString(R.string.key_new_version_found, version.orEmpty()))
        dialog.setMessage(introduction.orEmpty())
        dialog.setPositiveClickListener(R.string.key_update_now) {
            AppVersionManager.getInstance().upgradeWithPlay(activity, downloadUrl, 0)
            if (priority < PRIORITY_FORCE) dialog.dismiss()
        }
        if (priority < PRIORITY_FORCE) {
            dialog.setNegativeClickListener(R.string.key_update_later) { dialog.dismiss() }
        }
        dialog.setCancelable(priority < PRIORITY_FORCE)
        dialog.show()
        return dialog
    }
}
