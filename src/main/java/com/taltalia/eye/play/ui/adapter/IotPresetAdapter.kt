/*
 * Shows a list of PTZ presets, one row each, with the preset's name, its photo and a guard tip
 * label that appears only for guard presets. The photo uses the default PTZ cover when the item's
 * own path gives no image. The adapter keeps a single mode that starts as Normal, and in Edit mode
 * every row shows a checkbox reflecting the item's isSelect flag. Row taps pass through
 * ClickFilter and then go to clickListener, which must be assigned before the first tap.
 */
package com.taltalia.eye.play.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.taltalia.eye.play.R
import com.taltalia.eye.publico.entity.Mode
import com.taltalia.eye.publico.entity.PTZPresetBean
import com.taltalia.eye.publico.util.SystemUtil
import com.taltalia.eye.publico.widget.MyImageView
import com.taltalia.qvlib.util.ClickFilter

class IotPresetAdapter : BaseQuickAdapter<PTZPresetBean, BaseViewHolder>(R.layout.play_item_preset) {
    private var mode: Mode? = null

    init {
        mode = Mode.Normal
    }

    override fun convert(helper: BaseViewHolder?, item: PTZPresetBean) {
        val rl_bg = helper?.getView<ConstraintLayout>(R.id.rl_background)
        val newPhoto = helper?.getView<MyImageView>(R.id.image)
        val iv_select = helper?.getView<ImageView>(R.id.iv_item_select)
        val tv_name = helper?.getView<TextView>(R.id.tv_name)
        val tvGuardTip = helper?.getView<TextView>(R.id.tv_guard_tip)

        tv_name?.setText(item.presetName)
        rl_bg?.setOnClickListener {
            if (ClickFilter.filter()) return@setOnClickListener
            // The position is read when the tap happens, not when the row was bound, so it stays
            // current after the list shifts.
            clickListener.onClick(item, helper!!.position)
        }
        tvGuardTip?.visibility = if (item.isGuard) View.VISIBLE else View.GONE

        val path = item.photoPath
        SystemUtil.SetImage(newPhoto, R.drawable.device_cover_default_ptz, path)

            // This is an identity check against Mode.Edit, so any other mode, including null,
            // hides the checkbox.
            if (mode === Mode.Edit) {

                iv_select?.visibility = View.VISIBLE
                iv_select?.setImageResource(if (item.isSelect) R.drawable.btn_checkbox_pre else R.drawable.btn_checkbox_n)
    
            } else {

                iv_select?.visibility = View.GONE
            }
    }


    fun isEditMode(): Mode? {
        return mode
    }

    fun setIsEditMode(editmode: Mode) {
        mode = editmode
        // Every row's checkbox visibility depends on the mode, so the whole list is redrawn
        // instead of single items.
        notifyDataSetChanged()
    }
    /**
     * This is lateinit, so a row tap before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clickListener: OnTimeClickListener

    interface OnTimeClickListener {
        fun onClick(pos: PTZPresetBean, position: Int)
    }

}
