package com.taltalia.eye.device.manage.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.subDevices.SubAlarm
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.entity.subDevices.SubDevice

/**
 * The device cards: name, online state, the channels of a device with several, and the buttons for
 * arming, alarm push, favorites and the device menu, a door station's attachments and an IPS
 * device's broadcast and talk; tapping a card previews the device. Only the
 * devices whose name or uid holds the filter text show. [titleView] is the sticky title over
 * [recyclerView], which names the card scrolled under it. The cards reach the main screen
 * ([mainService]) through their listener only.
 */
class DeviceAdapter(
    private val context: Context,
    private val recyclerView: RecyclerView?,
    private val titleView: View?,
    devices: List<Device>,
    @Suppress("UNUSED_PARAMETER") mainService: MainService?,
) : RecyclerView.Adapter<DeviceAdapter.Holder>() {

    interface OnItemClickListener {
        fun itemClick()

        fun onCallInner(device: Device?)

        fun onPreviewChannel(subChannel: SubChannel?)

        fun onCallFunction(view: View, position: Int, device: Device)

        fun onCollectFunction(device: Device?)

        fun switchDeviceArming(device: Device?, configID: Int)

        fun switchDeviceAlarmState(device: Device?, configID: Int)

        fun refreshScrollEnable(enabled: Boolean)

        fun onIpsBroadcast(device: Device?)

        fun onIpsTalk(device: Device?)

        fun onPreviewDevice(device: Device?)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var all: List<Device> = devices
    private var filter = ""
    /** The devices shown. */
    val data: MutableList<Device> = ArrayList(devices)
    private var listener: OnItemClickListener? = null
    private var attachmentClickListener: ((Device, SubDevice, Int, Int, IntArray) -> Unit)? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setAttachmentClickListener(listener: (Device, SubDevice, Int, Int, IntArray) -> Unit) {
        attachmentClickListener = listener
    }

    /** Takes a new device list; it shows at the next [myNotifyDataSetChanged] or [setFilterInfo]. */
    fun setmList(devices: List<Device>) {
        all = devices
    }

    fun setFilterInfo(text: String) {
        filter = text
        myNotifyDataSetChanged()
    }

    fun myNotifyDataSetChanged() {
        data.clear()
        data.addAll(all.filter { filter.isEmpty() || it.deviceName.contains(filter, true) || it.cid.contains(filter, true) })
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.dm_item_device, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val device = data[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_device_name).text = device.deviceName
        view.findViewById<TextView>(R.id.tv_device_state)
            .setText(if (device.isShowOnline) R.string.key_device_online else R.string.key_device_offline)
        val channels = view.findViewById<LinearLayout>(R.id.ll_device_channels)
        channels.removeAllViews()
        if (device.channelNum > 1) {
            for (channel in device.subChannelList) {
                val row = LayoutInflater.from(context).inflate(R.layout.dm_item_text, channels, false) as TextView
                row.text = context.getString(R.string.key_channel_name, channel.id)
                row.setOnClickListener { listener?.onPreviewChannel(channel) }
                channels.addView(row)
            }
        }
        if (device.isVdpDevice) {
            attachments(channels, device)
        }
        if (device.isIpsDevice) {
            channels.addView(row(channels, R.id.dm_attach_broadcast, R.string.dm_attach_broadcast) { listener?.onIpsBroadcast(device) })
            channels.addView(row(channels, R.id.dm_attach_talk, R.string.dm_attach_talk) { listener?.onIpsTalk(device) })
        }
        view.findViewById<ImageView>(R.id.iv_device_arming).apply {
            setImageResource(if (device.disarmState == 0) R.drawable.dm_icon_armed else R.drawable.dm_icon_disarmed)
            setOnClickListener { listener?.switchDeviceArming(device, 1) }
        }
        view.findViewById<ImageView>(R.id.iv_device_alarm_push).apply {
            setImageResource(if (device.isAlarmPush) R.drawable.dm_icon_push_on else R.drawable.dm_icon_push_off)
            setOnClickListener { listener?.switchDeviceAlarmState(device, 1) }
        }
        view.findViewById<View>(R.id.iv_device_collect).setOnClickListener { listener?.onCollectFunction(device) }
        view.findViewById<View>(R.id.iv_device_more).setOnClickListener { listener?.onCallFunction(it, holder.bindingAdapterPosition, device) }
        view.setOnClickListener { listener?.onPreviewDevice(device) }
    }

    /**
     * The rows of a door station's attachments (door lock 1, light 1, alarm host 1, elevator 1)
     * and their settings; each goes to the attachment listener with its action id (0 unlock,
     * 1 elevator, 2 alarm host with the state asked, 3 light, 5 settings).
     */
    private fun attachments(rows: LinearLayout, device: Device) {
        val attach = { id: Int, text: Int, subDevice: SubDevice, action: Int, other: IntArray ->
            rows.addView(row(rows, id, text) { attachmentClickListener?.invoke(device, subDevice, device.currentChannelNo, action, other) })
        }
        attach(R.id.dm_attach_unlock, R.string.dm_attach_unlock, SubDevice(device, 1), 0, intArrayOf(1))
        attach(R.id.dm_attach_light, R.string.dm_attach_light, SubDevice(device, 1), 3, intArrayOf())
        attach(R.id.dm_attach_arm, R.string.dm_attach_arm, SubAlarm(1), 2, intArrayOf(1))
        attach(R.id.dm_attach_disarm, R.string.dm_attach_disarm, SubAlarm(1), 2, intArrayOf(0))
        attach(R.id.dm_attach_elevator, R.string.dm_attach_elevator, SubDevice(device, 1), 1, intArrayOf())
        attach(R.id.dm_attach_settings, R.string.dm_attach_settings, SubDevice(device, 1), 5, intArrayOf())
    }

    private fun row(rows: LinearLayout, id: Int, text: Int, onClick: () -> Unit): TextView =
        (LayoutInflater.from(context).inflate(R.layout.dm_item_text, rows, false) as TextView).apply {
            this.id = id
            setText(text)
            setOnClickListener { onClick() }
        }

    /** Names the card under the sticky title, which shows once the first card starts to scroll away. */
    fun onListScrolled() {
        val title = titleView as? TextView ?: return
        val manager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val top = manager.findViewByPosition(first)?.top ?: 0
        val show = first in data.indices && (first > 0 || top < 0)
        title.visibility = if (show) View.VISIBLE else View.GONE
        if (show) title.text = data[first].deviceName
    }
}
