package com.taltalia.eye.publico.common

import android.text.InputFilter
import android.widget.EditText
import com.taltalia.eye.publico.widget.MyClearEditView

/** Input filters of the account and password fields. */
object InputCheckHelper {
    private const val ACCOUNT_MAX_LENGTH = 64
    private const val PASSWORD_MAX_LENGTH = 16

    /** Letters, digits and the signs of e-mail addresses; no spaces. */
    private val accountFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() || it in "@._-+" }
        if (kept.length == end - start) null else kept
    }

    /** Drops emoji: characters outside the basic plane (surrogate pairs) and the symbol and dingbat block. */
    private val emojiFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = source.subSequence(start, end).filter { !Character.isSurrogate(it) && it !in '\u2600'..'\u27bf' }
        if (kept.length == end - start) null else kept
    }

    fun setAccountInputFilter(view: MyClearEditView) = setAccountInputFilter(view.etInput)

    fun setAccountInputFilter(editText: EditText) {
        editText.filters = arrayOf(accountFilter, InputFilter.LengthFilter(ACCOUNT_MAX_LENGTH))
    }

    fun setEditTextDefaultInputFilter(editText: EditText, isAllowEmoji: Boolean, length: Int) {
        editText.filters = if (isAllowEmoji) {
            arrayOf(InputFilter.LengthFilter(length))
        } else {
            arrayOf(emojiFilter, InputFilter.LengthFilter(length))
        }
    }

    fun setRegisterPasswordInputFilter(editText: EditText) =
        setEditTextDefaultInputFilter(editText, false, PASSWORD_MAX_LENGTH)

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

    /** At most [length] characters, none matching the regex [refused]; emoji only if [isAllowEmoji]. */
    @JvmStatic
    fun setEditTextInputFilter(editText: EditText, refused: String, length: Int, isAllowEmoji: Boolean) {
        val regex = Regex(refused)
        val refusedFilter = InputFilter { source, start, end, _, _, _ ->
            val kept = source.subSequence(start, end).filter { !regex.matches(it.toString()) }
            if (kept.length == end - start) null else kept
        }
        editText.filters = if (isAllowEmoji) {
            arrayOf(refusedFilter, InputFilter.LengthFilter(length))
        } else {
            arrayOf(refusedFilter, emojiFilter, InputFilter.LengthFilter(length))
        }
    }
}
