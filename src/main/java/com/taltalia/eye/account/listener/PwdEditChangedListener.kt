package com.taltalia.eye.account.listener

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Watches a password field that shows the remembered password masked: the first edit drops the mask,
 * leaving only what was typed, so the typed password is the one sent.
 */
class PwdEditChangedListener(private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: return
        if (text.contains(MASK) && text != MASK_TEXT) {
            val typed = text.replace(MASK.toString(), "")
            editText.setText(typed)
            editText.setSelection(typed.length)
        }
    }

    companion object {
        const val MASK = '\u25cf'
        /** What the login screen shows for a remembered password. */
        val MASK_TEXT = MASK.toString().repeat(15)
    }
}
