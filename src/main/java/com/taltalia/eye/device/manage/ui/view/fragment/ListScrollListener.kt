package com.taltalia.eye.device.manage.ui.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.taltalia.eye.device.manage.databinding.DmFragmentDevmanagementBinding
import com.taltalia.eye.device.manage.ui.adapter.DeviceAdapter

/** Keeps the sticky title over the device cards on the card scrolled under it. */
class ListScrollListener(private val binding: DmFragmentDevmanagementBinding) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        (binding.rvList.adapter as? DeviceAdapter)?.onListScrolled()
    }
}
