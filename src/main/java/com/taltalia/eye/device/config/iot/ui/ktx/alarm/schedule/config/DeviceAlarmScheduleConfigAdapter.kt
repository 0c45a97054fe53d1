/*
 * Builds each row in code as a plain padded TextView, with no layout file, and reads the slots
 * straight from the Day passed in.
 */
package com.taltalia.eye.device.config.iot.ui.ktx.alarm.schedule.config

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo

/** The time slots of one day, the slots that are off drawn faint; a tapped slot goes to [onClick] with its position. */
class DeviceAlarmScheduleConfigAdapter(
    private val day: AlarmConfigInfo.Day,
    private val onClick: (AlarmConfigInfo.Schedule, Int) -> Unit
) : RecyclerView.Adapter<DeviceAlarmScheduleConfigAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        /**
         * These values are raw pixels, not dp, so the padding looks smaller on denser screens.
         */
        setPadding(48, 32, 48, 32)
    })

    /**
     * The count is read live from day.schedule, so slots added or removed there only show after
     * the adapter is notified.
     */
    override fun getItemCount() = day.schedule.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val schedule = day.schedule[position]
        // The number shown is one-based: position 2 with start 08:00 and end 12:00 shows as "3.
        // 08:00 - 12:00".
        holder.text.text = "${position + 1}.  ${schedule.start} - ${schedule.end}"
        holder.text.alpha = if (schedule.enable) 1f else 0.4f
        // The position is read when the tap happens, not when the row is bound, so it stays right
        // after rows move; it is NO_POSITION once the row is gone.
        holder.text.setOnClickListener { onClick(schedule, holder.bindingAdapterPosition) }
    }
}
