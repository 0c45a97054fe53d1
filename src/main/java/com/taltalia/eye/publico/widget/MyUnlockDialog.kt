/*
 * Wraps a MyDialog2 that has a text field. Each show sets the title, the field limits and the
 * confirm action. Confirming dismisses the dialog, then hands the typed text to the listener if
 * one is set.
 */
package com.taltalia.eye.publico.widget

import android.content.Context
import com.taltalia.core.R
import com.taltalia.eye.publico.common.AppConst
import com.taltalia.eye.publico.widget.dialog.MyDialog2

/** Asks for a door's unlock password; the listener gets what was typed. */
class MyUnlockDialog(context: Context) {
    private val dialog = MyDialog2(context)
    private var listener: ((String) -> Unit)? = null

    fun setOnUnlockListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun show() {
        dialog.setTitle(R.string.key_enter_password)
        dialog.setShowOrHideEdit(true)
        dialog.setEtInputLimit(AppConst.PASSWORD_MAX_LENGTH, "[<>]")
        dialog.setPositiveClickListener(R.string.key_confirm) {
            dialog.dismiss()
            listener?.invoke(dialog.editText)
        }
        dialog.show()
    }
}
