/*
 * Builds a bottom action sheet on a vertical LinearLayout that is the panel's content. The init
 * block adds the cancel entry first, and each later action is inserted just before it, so cancel
 * stays last.
 */
package com.taltalia.eye.publico.dialog.item

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.taltalia.core.R
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow

/** A bottom panel with a list of actions and a cancel entry; choosing one closes the panel. */
class BottomItemPopupWindow private constructor(private val items: LinearLayout, context: Context) :
    BaseBottomPopupWindow(items, context) {

    constructor(context: Context) : this(LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundResource(R.color.public_dialog_bg)
    }, context)

    init {
        addItem(R.string.key_cancel) {}
    }

    fun addItemAction(action: PopItemAction): BottomItemPopupWindow {
        // childCount - 1 is the cancel entry's index: with only cancel present, the first action
        // goes to index 0 and pushes cancel down.
        addItem(action.textRes, items.childCount - 1, action.action)
        return this
    }

    private fun addItem(textRes: Int, index: Int = -1, action: () -> Unit) {
        val item = LayoutInflater.from(items.context).inflate(R.layout.publico_item_popup, items, false) as TextView
        item.setText(textRes)
        item.setOnClickListener {
            // Every entry closes the panel before running its action, including cancel, whose
            // action does nothing.
            dismiss()
            action()
        }
        items.addView(item, index)
    }
}
