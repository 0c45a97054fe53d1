package com.taltalia.qvlib.util

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object QvTextUtil {
    /** A part of a text that reacts to a tap, in its own colour. */
    class ClickBlock(
        val text: String,
        val isUnderline: Boolean,
        @ColorRes val colorId: Int,
        val onClick: () -> Unit,
    )

    /** Shows text with each block's first occurrence in it made tappable; blocks not found stay plain. */
    fun setClickText(textView: TextView?, text: String, vararg blocks: ClickBlock) {
        textView ?: return
        val span = SpannableString(text)
        for (block in blocks) {
            val start = text.indexOf(block.text)
            if (start < 0) continue
            val color = ContextCompat.getColor(textView.context, block.colorId)
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = block.onClick()

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = block.isUnderline
                }
            }, start, start + block.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = span
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
