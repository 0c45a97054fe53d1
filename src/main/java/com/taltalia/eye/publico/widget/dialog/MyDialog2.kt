package com.taltalia.eye.publico.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.taltalia.core.R

/** A prompt with a message or a text field and a confirm button, which closes it unless given a listener. */
class MyDialog2(context: Context) : Dialog(context, R.style.CustomDialog) {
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

    fun setPositiveClickListener(@StringRes textRes: Int, listener: (View) -> Unit) {
        positiveButton.setText(textRes)
        positiveButton.setOnClickListener(listener)
    }

    class Builder {
        companion object {
            /** A dialog that tells [message] and closes on its button. */
            @JvmStatic
            fun GenerateInfoDialog(activity: Activity, @StringRes message: Int): Dialog =
                MyDialog2(activity).apply { setMessage(message) }
        }
    }
}
