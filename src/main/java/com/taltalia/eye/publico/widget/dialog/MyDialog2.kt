/*
 * Builds a prompt from one inflated layout whose child views are looked up once at construction,
 * so the setters can run before or after show(); the layout becomes the window's content only in
 * onCreate. A setter that fills a part also makes it visible, so parts never filled keep whatever
 * visibility the layout gives them. The confirm button dismisses the dialog until a positive
 * listener is set. That listener replaces the default, so it must call dismiss() itself for the
 * tap to close the dialog.
 */
package com.taltalia.eye.publico.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.taltalia.core.R

/**
 * A prompt with a message or a text field and a confirm button, which closes it unless given a
 * listener; it may also have a title, a tip link, a "don't show again" box and a cancel button.
 */
open class MyDialog2(context: Context) : Dialog(context, R.style.CustomDialog) {
    /**
     * Inflated with no parent. The findViewById calls below search this detached tree, so the
     * views can be reached before onCreate attaches it.
     */
    private val root: View = View.inflate(context, R.layout.publico_dialog2, null)
    private val messageView: TextView = root.findViewById(R.id.tv_dialog2_message)
    private val input: EditText = root.findViewById(R.id.et_dialog2_input)
    private val positiveButton: TextView = root.findViewById(R.id.tv_dialog2_positive)

    /** The text typed in the field. */
    val editText: String
        get() = input.text.toString()

    init {
        positiveButton.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(root)
    }

    fun setMessage(@StringRes message: Int) {
        messageView.setText(message)
        messageView.visibility = View.VISIBLE
    }

    fun setEditHintText(hint: String) {
        input.hint = hint
        input.visibility = View.VISIBLE
    }

    fun setEtMessage(text: String) {
        input.setText(text)
        input.visibility = View.VISIBLE
    }

    /**
     * Replaces the default dismiss listener. The Runnable overloads either delegate here or do the
     * same, and they ignore the clicked view.
     */
    fun setPositiveClickListener(@StringRes textRes: Int, listener: (View) -> Unit) {
        positiveButton.setText(textRes)
        positiveButton.setOnClickListener(listener)
    }

    fun setPositiveClickListener(text: String, listener: Runnable) {
        positiveButton.text = text
        positiveButton.setOnClickListener { listener.run() }
    }

    class Builder {
        companion object {
            /** A dialog that tells [message] and closes on its button. */
            @JvmStatic
            fun GenerateInfoDialog(activity: Activity, @StringRes message: Int): Dialog =
                MyDialog2(activity).apply { setMessage(message) }
        }
    }

    /**
     * These are declared after init, and Kotlin runs initializers in declaration order, so they
     * are still unset while init runs. Init only touches positiveButton, which is set by then.
     */
    private val titleView: TextView = root.findViewById(R.id.tv_dialog2_title)
    private val tipView: TextView = root.findViewById(R.id.tv_dialog2_tip)
    private val checkBox: CheckBox = root.findViewById(R.id.cb_dialog2)
    private val negativeButton: TextView = root.findViewById(R.id.tv_dialog2_negative)

    /** Whether the box is ticked. */
    val isChecked: Boolean
        get() = checkBox.isChecked

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
        titleView.visibility = View.VISIBLE
    }

    override fun setTitle(@StringRes titleId: Int) {
        // Routes through the override above, so the title shows in titleView and Dialog's window
        // title is never set.
        setTitle(context.getString(titleId))
    }

    fun setMessage(message: CharSequence) {
        messageView.text = message
        messageView.visibility = View.VISIBLE
    }

    fun setTextTipText(@StringRes text: Int) {
        tipView.setText(text)
        tipView.visibility = View.VISIBLE
    }

    fun setTipLayoutClickListener(listener: (View) -> Unit) {
        tipView.setOnClickListener(listener)
    }

    fun setCheckBoxText(@StringRes text: Int) {
        checkBox.setText(text)
        checkBox.visibility = View.VISIBLE
    }

    fun setEditHintText(@StringRes hint: Int) {
        setEditHintText(context.getString(hint))
    }

    /**
     * Unlike setEtMessage and setEditHintText, this can hide the field, and GONE also frees its
     * space.
     */
    fun setShowOrHideEdit(show: Boolean) {
        input.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** At most [maxLength] characters, none of those [refused] matches (a regex character class). */
    fun setEtInputLimit(maxLength: Int, refused: String) {
        // Filters run in order on what the previous one returned, so the length is cut before
        // refused characters are removed. With maxLength 5 and refused "[<>]", pasting "ab<cdef"
        // into an empty field keeps "ab<cd" and then "abcd", which is four characters. Returning
        // null keeps the source unchanged, and assigning the array drops any filters set earlier.
        val regex = Regex(refused)
        input.filters = arrayOf(InputFilter.LengthFilter(maxLength), InputFilter { source, _, _, _, _, _ ->
            if (regex.containsMatchIn(source)) source.replace(regex, "") else null
        })
    }

    fun setNegativeClickListener(@StringRes textRes: Int, listener: (View) -> Unit) {
        negativeButton.setText(textRes)
        negativeButton.setOnClickListener(listener)
        negativeButton.visibility = View.VISIBLE
    }

    fun setPositiveClickListener(@StringRes textRes: Int, listener: Runnable) {
        setPositiveClickListener(textRes) { _: View -> listener.run() }
    }

    fun setNegativeClickListener(@StringRes textRes: Int, listener: Runnable) {
        setNegativeClickListener(textRes) { _: View -> listener.run() }
    }

    /** The message [message], which runs [listener] when tapped. */
    fun setMessageClickListener(@StringRes message: Int, listener: Runnable) {
        setMessage(message)
        // The tap does not dismiss the dialog unless listener does.
        messageView.setOnClickListener { listener.run() }
    }

    fun setDialogPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Values are in pixels and are applied inside the dialog window, around all its parts.
        root.setPadding(left, top, right, bottom)
    }
}
