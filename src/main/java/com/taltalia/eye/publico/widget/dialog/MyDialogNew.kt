/*
 * A two-button prompt built the same way as MyDialog2: the layout is inflated at construction and
 * attached in onCreate, and each button appears only when its setter runs. No button dismisses by
 * default, so a listener must call dismiss() for a tap to close the dialog.
 */
package com.taltalia.eye.publico.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.taltalia.core.R

/** A prompt with a title, a message and up to two buttons; a button shows once it has a listener. */
class MyDialogNew(context: Context) : Dialog(context, R.style.CustomDialog) {
    private val root: View = View.inflate(context, R.layout.publico_dialog_new, null)
    private val titleView: TextView = root.findViewById(R.id.tv_dialog_title)
    val messageView: TextView = root.findViewById(R.id.tv_dialog_message)
    val negativeButton: TextView = root.findViewById(R.id.tv_dialog_negative)
    private val positiveButton: TextView = root.findViewById(R.id.tv_dialog_positive)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(root)
    }

    /**
     * This takes a String, so only a String argument lands here. Other CharSequences and resource
     * ids reach Dialog.setTitle, which sets the window title and not titleView.
     */
    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setMessage(message: String) {
        messageView.text = message
    }

    fun setPositiveClickListener(@StringRes textRes: Int, listener: (View) -> Unit) {
        positiveButton.setText(textRes)
        positiveButton.visibility = View.VISIBLE
        positiveButton.setOnClickListener(listener)
    }

    fun setNegativeClickListener(@StringRes textRes: Int, listener: (View) -> Unit) {
        negativeButton.setText(textRes)
        negativeButton.visibility = View.VISIBLE
        negativeButton.setOnClickListener(listener)
    }
}
