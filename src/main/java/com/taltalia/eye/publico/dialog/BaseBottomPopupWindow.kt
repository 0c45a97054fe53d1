package com.taltalia.eye.publico.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A panel that rises from the bottom of the screen (or shows where [setPopupGravity] puts it) over
 * the current page; a tap outside closes it unless told otherwise.
 */
abstract class BaseBottomPopupWindow(contentView: View?, private val context: Context) :
    PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    private var popupGravity = Gravity.BOTTOM

    init {
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
    }

    fun show() {
        if (contentView == null) contentView = onCreateContentView()
        showAtLocation((context as Activity).window.decorView, popupGravity, 0, 0)
    }

    /** A panel whose content [onCreateContentView] makes when it is first shown. */
    constructor(context: Context) : this(null, context)

    /** As above, [width] wide and [height] high (in pixels). */
    constructor(context: Context, width: Int, height: Int) : this(null, context) {
        this.width = width
        this.height = height
    }

    open fun onCreateContentView(): View? = null

    /** Where on the screen it shows: Gravity.BOTTOM, Gravity.CENTER, Gravity.END... */
    fun setPopupGravity(gravity: Int) {
        popupGravity = gravity
    }

    /** Whether a tap outside closes it. */
    fun setOutSideDismiss(dismiss: Boolean) {
        isFocusable = dismiss
        isOutsideTouchable = dismiss
    }

    /** Whether a tap outside reaches it at all (and so may close it). */
    fun setOutSideTouchable(touchable: Boolean) {
        isOutsideTouchable = touchable
    }
}
