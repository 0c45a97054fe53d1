package com.taltalia.eye.publico.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A panel that rises from the bottom of the screen over the current page; a tap outside closes it. */
abstract class BaseBottomPopupWindow(contentView: View?, private val context: Context) :
    PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
    }

    fun show() {
        if (contentView == null) contentView = onCreateContentView()
        showAtLocation((context as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
    }

    /** A panel whose content [onCreateContentView] makes when it is first shown. */
    constructor(context: Context) : this(null, context)

    open fun onCreateContentView(): View? = null
}
