/*
 * Binds each voice file to a text row. The file list and the selection are fixed at construction
 * and nothing here changes them, so showing a new selection needs a new adapter.
 */
package com.taltalia.eye.device.manage.ui.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.manage.R
import com.taltalia.qvweb.device.entity.QvDeviceAlarmVoiceInfo

/** An IPS device's voice files to broadcast; the one named [selectedName] is in bold. */
class linkDeviceVoiceAdapter(
    private val files: List<QvDeviceAlarmVoiceInfo.File>,
    private val selectedName: String,
    private val onClick: (QvDeviceAlarmVoiceInfo.File) -> Unit,
) : RecyclerView.Adapter<linkDeviceVoiceAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount() = files.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.dm_item_text, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        holder.text.text = file.name
        // This is an exact string match, so every file with that name is bold. The typeface is set
        // both ways so that a recycled row does not stay bold.
        holder.text.typeface = if (file.name == selectedName) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        holder.text.setOnClickListener { onClick(file) }
    }
}
