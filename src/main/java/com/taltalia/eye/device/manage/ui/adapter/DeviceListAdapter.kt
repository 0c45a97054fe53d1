/*
 * Backs a ListView of devices from its own copy of them. remove, insert, clean and refreshData
 * change that copy and call notifyDataSetChanged so the list redraws. getView binds each row and
 * forwards its menu, broadcast and talk taps to the one listener set through
 * setOnItemMoreOperationClickListener.
 */
package com.taltalia.eye.device.manage.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.publico.entity.Device

/**
 * The folded device list: one compact row a device, with its drag handle, name, online state and menu button,
 * and an IPS device's broadcast and talk.
 */
class DeviceListAdapter(devices: List<Device>, private val context: Context) : BaseAdapter() {

    interface OnItemMoreOperationClickListener {
        fun onMoreOperation(device: Device?, channelCount: Int)

        fun onIpsBroadcast(device: Device?)

        fun onIpsTalk(device: Device?)
    }

    /** The rows' devices, a copy of the list given. */
    val data: MutableList<Device> = ArrayList(devices)
    /**
     * Until a listener is set, taps on a row's buttons do nothing, because each click calls it
     * through a safe call.
     */
    private var listener: OnItemMoreOperationClickListener? = null

    fun setOnItemMoreOperationClickListener(listener: OnItemMoreOperationClickListener) {
        this.listener = listener
    }

    override fun getCount() = data.size

    override fun getItem(position: Int): Device = data[position]

    /**
     * The id is just the position, so after an insert or remove the same device gets a different
     * id.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * A position outside the list makes removeAt throw IndexOutOfBoundsException.
     */
    fun remove(position: Int) {
        data.removeAt(position)
        notifyDataSetChanged()
    }

    fun insert(device: Device, position: Int) {
        data.add(position, device)
        notifyDataSetChanged()
    }

    fun clean() {
        data.clear()
        notifyDataSetChanged()
    }

    fun refreshData(devices: List<Device>) {
        data.clear()
        data.addAll(devices)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is, so every text, listener and visibility below is set
        // again on each call; otherwise the row would keep the last device bound into it.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.dm_item_device_fold, parent, false)
        val device = data[position]
        view.findViewById<TextView>(R.id.tv_device_name).text = device.deviceName
        view.findViewById<TextView>(R.id.tv_device_state)
            .setText(if (device.isShowOnline) R.string.key_device_online else R.string.key_device_offline)
        // The second argument passed is the row's position in data.
        view.findViewById<View>(R.id.iv_device_more).setOnClickListener { listener?.onMoreOperation(device, position) }
        view.findViewById<View>(R.id.dm_attach_broadcast).apply {
            // Visibility is set both ways because a recycled row may come from an IPS device and
            // still show the buttons.
            visibility = if (device.isIpsDevice) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onIpsBroadcast(device) }
        }
        view.findViewById<View>(R.id.dm_attach_talk).apply {
            visibility = if (device.isIpsDevice) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onIpsTalk(device) }
        }
        return view
    }
}
