/*
 * Shows a list of day plans as plain text rows built in code. setGuardPlanData replaces the whole
 * list and redraws it; each bound row joins the day's name with the start-end times of its enabled
 * periods. A tap reports the row's current position to the listener set through
 * setItemClickListener, then rebinds that row so any change the listener made to the data shows.
 */
package com.taltalia.eye.device.config.iot.customView

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.entity.PrivacyModeScheduleBean

/** One row a day, Sunday first: its name and the privacy-mode periods that are on; a tapped row is redrawn. */
class PrivacyModeScheduleInfoViewAdapter : RecyclerView.Adapter<PrivacyModeScheduleInfoViewAdapter.Holder>() {

    fun interface OnItemClickListener {
        fun onItemClick(day: Int)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var days: List<PrivacyModeScheduleBean.PlanDay> = emptyList()
    private var listener: OnItemClickListener? = null

    fun setItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setGuardPlanData(days: List<PrivacyModeScheduleBean.PlanDay>) {
        this.days = days
        // The whole list is redrawn because the new list may differ in size and order from the old
        // one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // setPadding takes pixels, not dp.
        setPadding(48, 32, 48, 32)
    })

    override fun getItemCount() = days.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A period counts as on when the first flag of its typeEnableList is true; an empty flag
        // list gives null and leaves the period out.
        val periods = days[position].periodList.filter { it.typeEnableList.firstOrNull() == true }
        // Names cycle through the seven strings by position: row 0 gets the Sunday string, row 6
        // Saturday, and row 8 Monday again.
        val name = holder.text.context.getString(DAY_NAMES[position % DAY_NAMES.size])
        // A day with two periods on shows its name, two spaces, then both start-end ranges
        // separated by two spaces; a day with none shows its name and two spaces.
        holder.text.text = "$name  ${periods.joinToString("  ") { "${it.startTime}-${it.endTime}" }}"
        holder.text.setOnClickListener {
            // The position is read at click time rather than captured at bind, so it stays right
            // after rows move.
            listener?.onItemClick(holder.bindingAdapterPosition)
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    private companion object {
        val DAY_NAMES = intArrayOf(R.string.key_sunday, R.string.key_monday, R.string.key_tuesday, R.string.key_wednesday,
            R.string.key_thursday, R.string.key_friday, R.string.key_saturday)
    }
}
