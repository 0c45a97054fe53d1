/*
 * Marks the user's channels from the cards it was handed and shows DeviceManager's devices through
 * DeviceSelectChannelAdapter. The choice comes back in one of two ways: a channel tapped in the
 * adapter's callback, or the isOpenStatus flags of every channel when the confirm button is
 * pressed. Both ways end in answer, which sets the result and closes the screen.
 */
package com.taltalia.eye.play.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.play.R
import com.taltalia.eye.play.databinding.PlayActivitySelectChannelBinding
import com.taltalia.eye.play.ui.adapter.DeviceSelectChannelAdapter
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.eye.publico.entity.IType
import com.taltalia.eye.publico.enumerate.ChoiceMode
import com.taltalia.eye.publico.manager.DeviceManager

/**
 * Picks the channels the preview plays, from the user's devices. With several to choose
 * ([ChoiceMode.MULTIPLE]) the channels shown now come chosen, and the button answers 200 with the
 * channels chosen ("selectedDevices"), which then fill the windows; with one, a tap on a channel
 * answers 201 with it, for the current window.
 */
class SelectChannelActivity : TitlebarBaseActivity<PlayActivitySelectChannelBinding, IPresenter>() {

    private lateinit var choiceMode: ChoiceMode

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding() = PlayActivitySelectChannelBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        setTitlebar(getString(R.string.play_select_channel))
        // A missing extra, or one that is not a ChoiceMode, gives MULTIPLE.
        choiceMode = intent.getSerializableExtra("choiceMode") as? ChoiceMode ?: ChoiceMode.MULTIPLE
        // The confirm button is needed only when several channels can be chosen; in single mode a
        // tap answers at once.
        binding.btSelectConfirm.visibility = if (choiceMode == ChoiceMode.MULTIPLE) View.VISIBLE else View.GONE
    }

    override fun processLogic() {
        val shown = intent.getParcelableArrayListExtra<ChannelCard>("selectDevs").orEmpty()
        val devices = DeviceManager.getDeviceList()
        for (device in devices) {
            device.isExpand = false
            for (channel in device.subChannelList) {
                // A channel starts chosen only in multiple mode, and only when some shown card has
                // its cid and a channelNo equal to its id; in single mode every flag is cleared,
                // so no channel starts chosen.
                channel.isOpenStatus = choiceMode == ChoiceMode.MULTIPLE &&
                    shown.any { it.cid == channel.cid && it.channelNo == channel.id }
            }
            // A device counts as chosen when all its channels are; the isNotEmpty check matters
            // because all() is true on an empty list, which would mark a device with no channels
            // as chosen.
            device.isOpenStatus = device.subChannelList.isNotEmpty() && device.subChannelList.all { it.isOpenStatus }
        }
        binding.rvSelectChannel.layoutManager = LinearLayoutManager(this)
        binding.rvSelectChannel.adapter = DeviceSelectChannelAdapter(ArrayList<IType>(devices), choiceMode, false) { channel ->
            answer(201, arrayListOf(ChannelCard(channel)))
        }
    }

    override fun setListener() {
        binding.btSelectConfirm.setOnClickListener {
            val chosen = ArrayList<ChannelCard>()
            for (device in DeviceManager.getDeviceList()) {
                // Collects, in device order, every channel whose flag is set when the button is
                // pressed; with none set, the answer is 200 with an empty list.
                device.subChannelList.filter { it.isOpenStatus }.forEach { chosen.add(ChannelCard(it)) }
            }
            answer(200, chosen)
        }
    }

    private fun answer(resultCode: Int, channels: ArrayList<ChannelCard>) {
        setResult(resultCode, Intent().putParcelableArrayListExtra("selectedDevices", channels))
        finish()
    }
}
