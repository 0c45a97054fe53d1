/*
 * Builds a dialog whose views are inflated and looked up when the object is constructed, so the
 * title, message, check state and click handlers can all be set before show(); onCreate only
 * attaches that view as the window's content. The check box drives the positive button: every
 * change of its state enables or disables the button, which starts disabled.
 */
package com.taltalia.eye.account.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.StringRes
import com.taltalia.eye.account.R

/**
 * Shows an agreement's text with an "I have read it" box; "agree" can be pressed once the box is
 * ticked.
 */
class ProtocolCheckDialog(activity: Activity) : Dialog(activity, R.style.CustomDialog) {
    private val root: View = View.inflate(activity, R.layout.account_dialog_protocol_check, null)
    private val titleView: TextView = root.findViewById(R.id.tv_protocol_title)
    private val messageView: TextView = root.findViewById(R.id.tv_protocol_message)
    private val confirmCheck: CheckBox = root.findViewById(R.id.cb_protocol_confirm)
    private val negativeButton: Button = root.findViewById(R.id.bt_protocol_negative)
    private val positiveButton: Button = root.findViewById(R.id.bt_protocol_positive)

    init {
        // The change listener fires on each tick or untick the user makes, keeping the button in
        // step with the box.
        confirmCheck.setOnCheckedChangeListener { _, isChecked -> positiveButton.isEnabled = isChecked }
        positiveButton.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(root)
    }

    /**
     * Overrides the window title: the string goes into the layout's own title view instead.
     */
    override fun setTitle(@StringRes titleId: Int) {
        titleView.setText(titleId)
    }

    /** The agreement's HTML text; null shows nothing. */
    fun setMessage(html: String?) {
        // Compact mode separates block elements with single line breaks.
        messageView.text = Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
    }

    fun setConfirmCheck(checked: Boolean) {
        confirmCheck.isChecked = checked
        // Set directly as well, because assigning the state the box already has does not call the
        // change listener, and the button would otherwise keep its old state.
        positiveButton.isEnabled = checked
    }

    fun setNegativeClickListener(listener: () -> Unit) {
        // The click only runs the listener and does not dismiss the dialog, so the listener must
        // do that if it should close.
        negativeButton.setOnClickListener { listener() }
    }

    fun setPositiveClickListener(listener: () -> Unit) {
        positiveButton.setOnClickListener { listener() }
    }
}
