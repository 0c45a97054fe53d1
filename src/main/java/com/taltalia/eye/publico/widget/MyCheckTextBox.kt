package com.taltalia.eye.publico.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.taltalia.core.R

/** A text that is selected or not, drawn in the accent colour while it is. */
class MyCheckTextBox(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    var isSelect: Boolean = false
        set(value) {
            field = value
            setTextColor(context.getColor(if (value) R.color.colorAccent else R.color.public_text))
        }

    init {
        isSelect = false
    }
}
