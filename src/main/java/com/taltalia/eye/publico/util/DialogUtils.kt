package com.taltalia.eye.publico.util

import android.app.Activity
import android.app.Dialog
import com.taltalia.core.R
import com.taltalia.eye.publico.version.AppVersionManager
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.publico.widget.dialog.MyDialogNew
import java.lang.ref.WeakReference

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

    /** The favorites dialog on screen, if any. */
    var mDialog: Dialog? = null

    /** Asks where a device's channels go: into a favorite group there is ([toGroup]) or a new one ([toNewGroup]). */
    fun showCollectDialog(activity: WeakReference<Activity>?, toGroup: () -> Unit, toNewGroup: () -> Unit) {
        val context = activity?.get() ?: return
        val dialog = MyDialog2(context)
        dialog.setTitle(R.string.key_collect_title)
        dialog.setPositiveClickListener(R.string.key_collect_to_group) {
            if (mDialog === dialog) mDialog = null
            dialog.dismiss()
            toGroup()
        }
        dialog.setNegativeClickListener(R.string.key_collect_new_group) {
            if (mDialog === dialog) mDialog = null
            dialog.dismiss()
            toNewGroup()
        }
        mDialog = dialog
        dialog.show()
    }
}
