/*
 * Turns a fixed list of menu items into text rows: getView picks a string by each item's operation
 * code and wires the row's click to the onClick callback with that item.
 */
package com.taltalia.eye.device.manage.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.entity.DeviceOperationItem
import com.taltalia.eye.device.manage.ui.presenter.DeviceManagePresenter

/** The rows of a device's menu; tapping one hands it to [onClick]. */
class DeviceOperationAdapter(
    private val context: Context,
    private val items: List<DeviceOperationItem>,
    private val onClick: (DeviceOperationItem) -> Unit,
) : BaseAdapter() {

    override fun getCount() = items.size

    /**
     * Outside the list this gives null, while getView indexes items directly and so needs a valid
     * position.
     */
    override fun getItem(position: Int): DeviceOperationItem? = items.getOrNull(position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The layout's root must be a TextView, or the cast throws ClassCastException.
        val view = (convertView ?: LayoutInflater.from(context).inflate(R.layout.dm_item_text, parent, false)) as TextView
        val item = items[position]
        view.setText(
            when (item.operation) {
                DeviceManagePresenter.OPERATION_CONFIG -> R.string.key_device_remote_config
                DeviceManagePresenter.OPERATION_DETAIL -> R.string.key_device_detail
                DeviceManagePresenter.OPERATION_SHARE -> R.string.key_device_share
                DeviceManagePresenter.OPERATION_MESSAGE_REMINDER -> R.string.key_device_message_reminder
                DeviceManagePresenter.OPERATION_DELETE -> R.string.key_device_delete
                else -> R.string.key_preview
            }
        )
        view.setOnClickListener { onClick(item) }
        return view
    }
}
