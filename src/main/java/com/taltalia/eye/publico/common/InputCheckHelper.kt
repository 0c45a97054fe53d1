package com.taltalia.eye.publico.common

import android.text.InputFilter
import android.widget.EditText

/** Input filters of the app's text fields. */
object InputCheckHelper {
    private const val DEBUG_PAGE_ADDRESS_LENGTH = 128

    /** A server address on the debug page: host, port and path characters, no spaces. */
    fun setDebugPageInputFilter(editText: EditText) {
        editText.filters = arrayOf(
            InputFilter { source, start, end, _, _, _ ->
                val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() || it in ".:/-_?=&%" }
                if (kept.length == end - start) null else kept
            },
            InputFilter.LengthFilter(DEBUG_PAGE_ADDRESS_LENGTH),
        )
    }
}
