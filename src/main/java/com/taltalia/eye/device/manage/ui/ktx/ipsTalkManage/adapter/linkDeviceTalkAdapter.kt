/*
 * Binds each channel to a text row labelled with its device's name and channel id, and hands a
 * tapped channel to onClick. The channel list and the selection stay fixed from construction.
 */
package com.taltalia.eye.device.manage.ui.ktx.ipsTalkManage.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.publico.entity.subDevices.SubChannel

/** The channels an IPS device can talk to, by device and channel; the device named [selectedName] is in bold. */
class linkDeviceTalkAdapter(
    private val channels: List<SubChannel>,
    private val selectedName: String,
    private val onClick: (SubChannel) -> Unit,
) : RecyclerView.Adapter<linkDeviceTalkAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.dm_item_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val channel = channels[position]
        val name = channel.device.deviceName
        holder.text.text = holder.text.context.getString(R.string.key_device_channel, name, channel.id)
        // The comparison uses the channel's device name, so every channel of the selected device
        // is bold. The typeface is reset for the others because rows are recycled.
        holder.text.typeface = if (name == selectedName) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        holder.text.setOnClickListener { onClick(channel) }
    }
}
