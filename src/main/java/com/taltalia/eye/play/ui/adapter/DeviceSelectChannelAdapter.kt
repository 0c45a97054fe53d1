/*
 * Shows devices as expandable parent rows in one flat list. Expanding a device inserts its
 * channels as child rows right after it, and collapsing removes them again. Fish eye and
 * multi-picture IoT devices take their channels from showSubChannelList, other devices from
 * subChannelList, and the counts, check states and toggles read the same lists. In single choice
 * mode a channel click goes straight to the subBlock callback. In multiple choice mode clicks
 * toggle isOpenStatus on channels or whole devices, with at most 4 channels on playback and 256 on
 * preview, and child clicks walk back to the parent row to sync its flag and checkbox.
 */
package com.taltalia.eye.play.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.taltalia.common.base.App
import com.taltalia.eye.play.R
import com.taltalia.eye.play.databinding.DeviceSubchannelViewBinding
import com.taltalia.eye.play.databinding.PlayDeviceSelectChannelViewBinding
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.IType
import com.taltalia.eye.publico.entity.TypeEnum
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.enumerate.ChoiceMode
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.qvlib.util.LogUtil

/**
 * dataList must be a MutableList at runtime, because expanding and collapsing cast it and insert
 * or remove rows in place. subBlock receives the clicked channel only in single choice mode.
 */
class DeviceSelectChannelAdapter(private var dataList: List<IType>, private val choiceMode: ChoiceMode, private val isPlayBack: Boolean, private val subBlock: (SubChannel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the parent row most recently expanded or collapsed. Child binding finds the last child
     * row from each channel's own parent row.
     */
    var position1 = 0
    /**
     * View type codes returned by getItemViewType. A row whose itemType is neither parent nor
     * child gets the base adapter's type, which onCreateViewHolder treats as a child row.
     */
    val TYPE_PARENT = 1
    val TYPE_CHILD = 2

    // 需要刷新的父布局位置
    private var currentParentPosition = 0

    // 勾选框状态：1 未选中，2 全选，3 部分选中
    private val STATE_NORMAL = 1
    private val STATE_ALL = 2
    private val STATE_CHECK = 3

    /**
     * Checkbox view of each bound parent row, keyed by device cid. A child click uses it to redraw
     * the parent checkbox without rebinding the parent row. The view's tag also holds the cid, so
     * a recycled view that now shows another device is skipped.
     */
    private val imageViewMap: MutableMap<String, ImageView> = mutableMapOf()
    /**
     * Last check state drawn for each device cid, written by refreshCheckBoxUi. The parent
     * checkbox click reads it to decide whether the selection limits apply.
     */
    private val currentStateMap: MutableMap<String, Int> = mutableMapOf()

    //判断需要通知父布局switch改变状态
    private var notifyParentSwitch = false

    @SuppressLint("NotifyDataSetChanged")
    private fun openItem(position1: Int) {
        this.position1 = position1
        val device = dataList[position1] as Device
        val list = if (device.isFishDevice) {
            device.showSubChannelList
        } else if (device.isMultiFourIotForCategory || device.isMultiIotForCategory) {
            device.showSubChannelList
        } else {
            device.subChannelList
        }
        (dataList as MutableList).addAll(position1 + 1, list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun closeItem(position1: Int) {
        this.position1 = position1
        val device = dataList[position1] as Device
        val list = if (device.isFishDevice) {
            device.showSubChannelList
        } else if (device.isMultiFourIotForCategory || device.isMultiIotForCategory) {
            device.showSubChannelList
        } else {
            device.subChannelList
        }
        (dataList as MutableList).removeAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(deviceList: List<IType>) {
        // Replaces the list wholesale. Expanding later casts it to MutableList, so the caller's
        // list must be mutable.
        dataList = deviceList
        notifyDataSetChanged()
    }


    override fun getItemViewType(position: Int): Int {
        when (dataList[position].itemType) {
            TypeEnum.TYPE_PARENT -> {
                return TYPE_PARENT
            }

            TypeEnum.TYPE_CHILD -> {
                return TYPE_CHILD
            }

            else -> {
                return super.getItemViewType(position)
            }
        }
    }

    private fun loadDeviceSelectParentViewHolder(parent: ViewGroup): DeviceSelectParentViewHolder {
        // The checkbox visibility is set once per created holder, since choiceMode is fixed for
        // the adapter.
        val binding = PlayDeviceSelectChannelViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceSelectParentViewHolder(binding).apply {
            //单选模式下隐藏勾选框
            if (choiceMode == ChoiceMode.SINGLE) {
                binding.ivItemDevice.visibility = View.GONE
            } else {
                binding.ivItemDevice.visibility = View.VISIBLE
            }

        }
    }

    private fun loadDeviceChildViewHolder(parent: ViewGroup): DeviceChildViewHolder {
        val binding = DeviceSubchannelViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DeviceChildViewHolder(binding).apply {
            //单选模式下隐藏勾选框
            if (choiceMode == ChoiceMode.SINGLE) {
                binding.ivChannel.visibility = View.GONE
            } else {
                binding.ivChannel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holders only wrap their bindings. All data and listeners are set in onBindViewHolder.
     */
    data class DeviceSelectParentViewHolder(val binding: PlayDeviceSelectChannelViewBinding) : RecyclerView.ViewHolder(binding.root)
    data class DeviceChildViewHolder(val binding: DeviceSubchannelViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        /**
         * Counts parent rows and any child rows currently inserted by expansion alike.
         */
        return dataList.size
    }



    private fun notifyChildSwitch(
        list: List<SubChannel>, isOpenStatus: Boolean
    ) {
        // Sets every channel in the list to the given status. Redrawing the rows is left to the
        // caller.
        for (i in list.indices) {
            list[i].isOpenStatus = isOpenStatus

        }

    }

    private fun openParentSwitch(position: Int) {
        // Copies the parent's new open flag to all of its channels. It then redraws the parent and
        // the list.size rows after it, which hold those channels when the device is expanded.
        val device = dataList[position] as Device
        val list = if (device.isFishDevice) {
            device.showSubChannelList
        } else if (device.isMultiFourIotForCategory || device.isMultiIotForCategory) {
            device.showSubChannelList
        } else {
            device.subChannelList
        }
        notifyChildSwitch(list, device.isOpenStatus)
        //更新父布局的item
        notifyItemChanged(position)
        //更新相应子布局的item
        notifyItemRangeChanged(position + 1, list.size)

    }


    private fun childToUpdateParentSwitch(position: Int, status: Boolean): Boolean {
        // Walks back from the row above a clicked channel until it reaches a Device row, then
        // decides whether the device's open flag should become status. For status true the flag
        // stays set only when every channel is open: with 3 channels all open it is set, while
        // with 2 of 3 open it is cleared at the closed one. For status false it is set once an
        // open channel is found, or at once when the list has one entry. When set, the device flag
        // and currentParentPosition are updated and true is returned.
        if (dataList[position] is Device) {
            val device = dataList[position] as Device
            if (device.isFishDevice) {
                for (i in device.showSubChannelList.indices) {
                    val channel = device.showSubChannelList[i]
                    if (status) {
                        //开启
                        if (channel.isOpenStatus == status) {
                            //通知父布局的switch更新
                            notifyParentSwitch = true
                            currentParentPosition = position
                        } else {
                            notifyParentSwitch = false
                            break
                        }
                    } else {
                        //判断只有一个通道并且开着,父布局也要更新
                        if (device.showSubChannelList.size == 1 || channel.isOpenStatus != status) {
                            //通知父布局的switch更新
                            notifyParentSwitch = true
                            currentParentPosition = position
                            break
                        } else {
                            notifyParentSwitch = false
                        }

                    }

                }
            } else if (device.isMultiFourIotForCategory || device.isMultiIotForCategory) {
                for (i in device.showSubChannelList.indices) {
                    val channel = device.showSubChannelList[i]
                    if (status) {
                        //开启
                        if (channel.isOpenStatus == status) {
                            //通知父布局的switch更新
                            notifyParentSwitch = true
                            currentParentPosition = position
                        } else {
                            notifyParentSwitch = false
                            break
                        }
                    } else {
                        //判断只有一个通道并且开着,父布局也要更新
                        if (device.showSubChannelList.size == 1 || channel.isOpenStatus != status) {
                            //通知父布局的switch更新
                            notifyParentSwitch = true
                            currentParentPosition = position
                            break
                        } else {
                            notifyParentSwitch = false
                        }

                    }

                }
            } else {
                for (i in device.subChannelList.indices) {
                    if (status) {
                        //开启
                        if (device.subChannelList[i].isOpenStatus == status) {
                            //通知父布局的switch更新
                            notifyParentSwitch = true
                            currentParentPosition = position
                        } else {
                            notifyParentSwitch = false
                            break
                        }
                    } else {
                        //判断只有一个通道并且开着,父布局也要更新
                        if (device.subChannelList.size == 1 || device.subChannelList[i].isOpenStatus != status) {
                            //通知父布局的switch更新
                            notifyParentSwitch = true
                            currentParentPosition = position
                            break
                        } else {
                            notifyParentSwitch = false
                        }

                    }

                }
            }
            // With an empty channel list no loop runs, so this reads the flag left by the previous
            // call.
            if (notifyParentSwitch) {
                (dataList[position] as Device).isOpenStatus = status

            }
        } else if (dataList[position] is SubChannel) {
            // A channel row here means the parent is further up. Each step moves one row toward
            // it, and the result comes back through the shared notifyParentSwitch field.
            childToUpdateParentSwitch(position - 1, status)
        }
        return notifyParentSwitch
    }

    //获取通道已经选择的数量
    private fun getChoiceSize(): Int {
        // Counts selected channels over every device row, read from each device's own channel
        // list, so collapsed devices count too. An open channel whose own device is a
        // multi-picture IoT device counts as that device's whole subChannelList. For example, one
        // such channel whose device has 4 sub channels adds 4.
        var choiceSize = 0
        for (i in 0..<dataList.size) {
            if (dataList[i] is Device) {
                val device = dataList[i] as Device
                var list: List<SubChannel>
                if (device.isFishDevice) {
                    list = device.showSubChannelList
                } else if (device.isMultiFourIotForCategory || device.isMultiIotForCategory) {
                    list = device.showSubChannelList
                } else {
                    list = device.subChannelList
                }
                for (j in list.indices) {
                    if (list[j].isOpenStatus && (list[j].device.isMultiFourIotForCategory || (list[j].device.isMultiIotForCategory))) {
                        choiceSize += list[j].device.subChannelList.size
                    } else if (list[j].isOpenStatus) {
                        choiceSize++
                    }
                }
            }
        }
        return choiceSize
    }

    //判断是否选择有多画面IOT的直连子设备
    private fun getMultiIotChoice(): Boolean {
        // Returns true as soon as any selected channel under any device row belongs to a
        // multi-picture IoT device. Playback refuses further selection while this holds.
        for (i in dataList) {
            if (i is Device) {
                LogUtil.e("jdoe", "===487=device=" + i.deviceName + "===" + i.isMultiIotForCategory)
                val list = if (i.isFishDevice) {
                    i.showSubChannelList
                } else if (i.isMultiFourIotForCategory || i.isMultiIotForCategory) {
                    i.showSubChannelList
                } else {
                    i.subChannelList
                }
                for (channel in list) {
                    LogUtil.e("jdoe", "======449===channel===" + channel.isOpenStatus + "===" + channel.device.deviceName + "===" + channel.device.isMultiIotForCategory)
                    if (channel.isOpenStatus && channel.device.isMultiIotForCategory) {
                        return true
                    }
                }
            }
        }
        return false
    }

    //判断设备下通道的选中状态
    private fun checkData(device: Device): Int {
        var list = if (device.isFishDevice) {
            device.showSubChannelList
        } else if (device.isMultiFourIotForCategory || device.isMultiIotForCategory) {
            device.showSubChannelList
        } else {
            device.subChannelList
        }
        // The open count is compared with the list size. For example, 0 of 4 gives STATE_NORMAL, 4
        // of 4 gives STATE_ALL and 2 of 4 gives STATE_CHECK. An empty list has no open channels
        // and gives STATE_NORMAL.
        val choiceList = list.filter {
            it.isOpenStatus
        }
        return if (choiceList.isEmpty()) {
            // 所有元素都没有isOpenStatus=true，返回1
            STATE_NORMAL
        } else if (choiceList.size == list.size) {
            // 所有元素都有isOpenStatus=true，返回2
            STATE_ALL
        } else {
            // 既不是全部为true也不是全部为false，返回3
            STATE_CHECK
        }
    }

    //获取设备下待选通道的数量
    private fun getSubChoiceSize(position: Int): Int {
        // Fish eye devices count the unselected shown channels; other devices count the unselected
        // ones of subChannelList. For example, 8 channels with 3 already open gives 5.
        var subChoiceSize = 0
        // A row that is not a Device gives 0. Multi-picture IoT devices are counted from
        // subChannelList here, not from the shown list that openItem inserts.
        if (dataList[position] is Device) {
            val device = dataList[position] as Device
            if (device.isFishDevice) {
                subChoiceSize = device.showSubChannelList.size - device.showSubChannelList.filter {
                    it.isOpenStatus
                }.size
            } else {
                subChoiceSize = device.subChannelList.size - device.subChannelList.filter {
                    it.isOpenStatus
                }.size
            }
        }
        return subChoiceSize
    }

    //是否有子通道未使能
    private fun getSubChannelEnable(
        device: Device,
    ): Boolean {
        // Returns true when at least one channel is not enabled, which blocks selecting the whole
        // device on preview. As in getSubChoiceSize, only fish eye devices use showSubChannelList.
        if ((device.isFishDevice)) {
            for (channel in device.showSubChannelList) {
                if (!channel.isFishEyeEnable) {
                    return true
                }
            }

        } else {
            for (channel in device.subChannelList) {
                if (!channel.isFishEyeEnable) {
                    return true
                }
            }
        }
        return false

    }

    // 没有权限禁止选择
    private fun checkSubChoicePermission(position: Int): Boolean {
        // Returns true when any channel of the device lacks playback permission, and shows the no
        // permission toast once before stopping. A non-Device row gives false.
        var subChoicePermission = false
        if (dataList[position] is Device) {
            val device = dataList[position] as Device
            if (device.isFishDevice) {
                for (channel in device.showSubChannelList) {
                    if (!channel.subDevicePermissionInfo.allowPlayback()) {
                        ToastUtils.showS(R.string.key_download_nopermission)
                        subChoicePermission = true
                        break
                    }

                }
            } else {
                for (channel in device.subChannelList) {
                    if (!channel.subDevicePermissionInfo.allowPlayback()) {
                        ToastUtils.showS(R.string.key_download_nopermission)
                        subChoicePermission = true
                        break

                    }

                }
            }
        }

        return subChoicePermission
    }

    private fun refreshCheckBoxUi(device: Device, view: ImageView) {
        // The state is stored as well as drawn, so the next checkbox click knows whether the
        // device is fully selected.
        val state = checkData(device)
        currentStateMap[device.cid] = state
        when (state) {
            STATE_NORMAL -> view.setImageResource(R.drawable.btn_checkbox_n)
            STATE_ALL -> view.setImageResource(R.drawable.btn_checkbox_pre)
            STATE_CHECK -> view.setImageResource(R.drawable.btn_checkbox_dots)
        }
    }

    private fun findParentRow(position: Int): Int {
        // Steps back to the nearest Device row. With rows Device, channel, channel, Device,
        // channel, position 4 gives 3 and position 2 gives 0. Row 0 is returned as is, even when
        // it is not a Device.
        var row = position
        while (row > 0 && dataList[row] !is Device) {
            row--
        }
        return row
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_PARENT, including the base type, gets a child holder.
        return when (viewType) {
            TYPE_PARENT -> {
                loadDeviceSelectParentViewHolder(parent)
            }

            else -> {
                loadDeviceChildViewHolder(parent)
            }
        }
    }

    /**
     * Each click listener captures parentPosition from this bind. When rows move, they are correct
     * again only after a rebind, which is why openItem and closeItem redraw the whole list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, parentPosition: Int) {
        // App.context supplies the strings for the toasts shown from the click listeners.
        val mContext = App.context
        when (holder) {
            is DeviceSelectParentViewHolder -> {
                val device = dataList[parentPosition] as Device
                val binding = (holder as DeviceSelectParentViewHolder).binding
                binding.ivDeviceType.setImageResource(DeviceHelper.getInstance().getCategoryImageRes(device))
                binding.tvDeviceName.text = device.deviceName
                binding.ivItemDevice.tag = device.cid
                // Registering the view here lets child clicks redraw this checkbox later.
                imageViewMap[device.cid] = binding.ivItemDevice
                //设置当前父布局的switch状态
                refreshCheckBoxUi(device, binding.ivItemDevice)
                if (device.isExpand) {
                    LogUtil.e("jdoe", "===115=暂开=position=" + parentPosition + "==position1=" + position1)
                    binding.ivRightArrow.setImageResource(R.drawable.icon_arrowlistdown)
                    binding.deviceParent.setBackgroundResource(R.drawable.corner_default_top_right_d10)
                } else {
                    binding.ivRightArrow.setImageResource(R.drawable.icon_arrowlistright)
                    binding.deviceParent.setBackgroundResource(R.drawable.bg_default_radius_10dp)
                }
                // 监听父布局的点击事件
                holder.itemView.setOnClickListener {
                    // The layout pass requested by notifyDataSetChanged runs after this listener
                    // returns. Rebinding therefore sees the flipped isExpand and draws the arrow
                    // and background for the new state.
                    if (device.isExpand) {
                        closeItem(parentPosition)
                    } else {
                        openItem(parentPosition)
                    }
                    device.isExpand = !device.isExpand
                }
                //选择全部通道
                holder.binding.ivItemDevice.setOnClickListener {
                    // The limits apply only when the device is not fully selected. From STATE_ALL
                    // the click goes straight to the toggle below.
                    if ((currentStateMap[device.cid]) != STATE_ALL) {
                        // 判断是否是回放页面
                        if (isPlayBack) {
                            // 设备下待选通道的数量
                            val subChoiceSize = getSubChoiceSize(parentPosition)
                            // 判断所有通道选中的数量
                            val choiceSize = getChoiceSize()
                            // The playback checks run in order: permission, then the multi-picture
                            // IoT rules, then the limit of 4 channels. The first check that fails
                            // shows its toast and ends the click.
                            if (checkSubChoicePermission(parentPosition)) {
                                return@setOnClickListener
                            }
                            // 已选中的通道中有多画面IOT的直连设备
                            if (getMultiIotChoice()) {
                                ToastUtils.showS(mContext.resources.getString(R.string.key_playback_is_not_supported))
                                return@setOnClickListener
                            }
                            // 已经选中的通道数大于0,判断当前设备是IOT直连的设备
                            if (choiceSize > 0 && (dataList[parentPosition] as Device).isMultiIotForCategory) {
                                ToastUtils.showS(mContext.resources.getString(R.string.key_playback_is_not_supported))
                                return@setOnClickListener
                            }
                            // 当前设备待选通道数大于4
                            if (subChoiceSize > 4) {
                                ToastUtils.showS(
                                    String.format(
                                        mContext.resources.getString(R.string.key_max_channel), 4
                                    )
                                )
                                return@setOnClickListener
                            }
                            // For example, 2 channels selected elsewhere plus 3 left to add here
                            // makes 5, and the click is refused. With 1 selected elsewhere the sum
                            // is 4 and the click passes.
                            if (subChoiceSize + choiceSize > 4) {
                                ToastUtils.showS(
                                    String.format(
                                        mContext.resources.getString(R.string.key_max_channel), 4
                                    )
                                )
                                return@setOnClickListener
                            }
                            // 已选通道数达到4
                            if (choiceSize >= 4 && !device.isOpenStatus) {
                                ToastUtils.showS(
                                    String.format(mContext.resources.getString(R.string.key_max_channel), 4)
                                )
                                return@setOnClickListener
                            }
                        } else {
                            // 预览页面选择通道判断
                            // 当前设备待选通道数
                            val subChoiceSize = getSubChoiceSize(parentPosition)
                            // 选中通道的数量
                            val choiceSize = getChoiceSize()
                            // Any disabled channel under the device blocks selecting all of it,
                            // and this is checked before the 256 limits.
                            if (getSubChannelEnable(dataList[parentPosition] as Device)) {
                                ToastUtils.showS(mContext.resources.getText(R.string.key_channel_enabled_no_all_select))
                                return@setOnClickListener
                            }
                            // 待选通道数是否大于256
                            if (subChoiceSize > 256) {
                                ToastUtils.showS(
                                    String.format(
                                        mContext.resources.getString(R.string.key_preview_max_channel), 256
                                    )
                                )
                                return@setOnClickListener
                            }
                            // Same rule as on playback, with 256 instead of 4. For example, 250
                            // selected plus 10 to add makes 260, and the click is refused.
                            if (subChoiceSize + choiceSize > 256) {
                                ToastUtils.showS(
                                    String.format(
                                        mContext.resources.getString(R.string.key_preview_max_channel), 256
                                    )
                                )
                                return@setOnClickListener
                            }
                            //已选通道数是否达到256
                            if (choiceSize >= 256 && !device.isOpenStatus) {
                                ToastUtils.showS(
                                    String.format(
                                        mContext.resources.getString(R.string.key_preview_max_channel), 256
                                    )
                                )
                                return@setOnClickListener
                            }
                        }
                    }

                    // Flipping the device flag and copying it to every channel selects or clears
                    // all of them. The checkbox is redrawn from checkData when the parent row
                    // rebinds.
                    device.isOpenStatus = !device.isOpenStatus
                    openParentSwitch(parentPosition)

                }

            }

            is DeviceChildViewHolder -> {
                val channel = dataList[parentPosition] as SubChannel
                // The owning device is looked up by the channel's cid, and it decides which list
                // or count marks the last child row.
                val device = DeviceManager.getDevice(channel.cid)
                val binding = (holder as DeviceChildViewHolder).binding
                // This local shadows the position1 field.
                val position1 = findParentRow(parentPosition)
                binding.clDataView.tag = channel.cid + channel.id
                //设置最后一个子布局的背景圆角
                if (device.isVdpDevice) {
                    //vdp设备处理
                    if (parentPosition == position1 + device.subChannelList.size) {
                        // The last child row sits at position1 plus the channel count, and only
                        // that row gets the rounded bottom corner. For example, a parent at row 3
                        // with 4 channels puts the last child at row 7. Here position1 is the row
                        // of this channel's own parent.
                        binding.clDataView.setBackgroundResource(R.drawable.corner_default_bottom_right_d10)
                    } else {
                        binding.clDataView.setBackgroundResource(R.color.public_bottom_native_select)
                    }
                } else if (device.isFishDevice) {
                    //鱼眼设备处理
                    if (parentPosition == position1 + device.showSubChannelList.size) {
                        // Fish eye devices inserted showSubChannelList, so its size marks the last
                        // child row. With the parent at row 5 and 2 shown channels, row 7 is
                        // rounded.
                        binding.clDataView.setBackgroundResource(R.drawable.corner_default_bottom_right_d10)
                    } else {
                        binding.clDataView.setBackgroundResource(R.color.public_bottom_native_select)
                    }
                } else if (device.isMultiFourIotForCategory || device.isMultiIotForCategory) {
                    //多画面的IOT处理
                    if (parentPosition == position1 + device.showSubChannelList.size) {
                        // Multi-picture IoT devices also inserted their shown list, so its size is
                        // used the same way.
                        binding.clDataView.setBackgroundResource(R.drawable.corner_default_bottom_right_d10)
                    } else {
                        binding.clDataView.setBackgroundResource(R.color.public_bottom_native_select)
                    }
                } else {
                    //多通道处理
                    if (parentPosition == position1 + device.channelNum) {
                        // For other devices channelNum is taken as the child count, so with the
                        // parent at row 0 and channelNum 4, row 4 gets the rounded corner.
                        if (binding.clDataView.tag == channel.cid + channel.id) {
                            LogUtil.e("jdoe", "===218==clDataView.tag=同一个===")
                            binding.clDataView.setBackgroundResource(R.drawable.corner_default_bottom_right_d10)
                        } else {
                            LogUtil.e("jdoe", "===219==clDataView.tag=不是同一个 复用的 ===")
                        }
                    } else {
                        if (binding.clDataView.tag == channel.cid + channel.id) {
                            LogUtil.e("jdoe", "===224==clDataView.tag=同一个===")
                            binding.clDataView.setBackgroundResource(R.color.public_bottom_native_select)
                        } else {
                            LogUtil.e("jdoe", "===225==clDataView.tag=不是同一个 复用的 ===")
                        }
                    }

                }
                // A multi-picture IoT channel stands for a whole device, so the row shows that
                // device's name. Other channels show their own name.
                if (device.isMultiFourIotForCategory || device.isMultiIotForCategory) {
                    binding.tvChannelName.text = channel.device.deviceName
                } else {
                    binding.tvChannelName.text = channel.bean.name
                }
                if (channel.isOpenStatus) {
                    // The child checkbox has only two states, drawn straight from the channel's
                    // flag.
                    binding.ivChannel.setImageResource(R.drawable.btn_checkbox_pre)
                } else {
                    binding.ivChannel.setImageResource(R.drawable.btn_checkbox_n)
                }
                holder.itemView.setOnClickListener {
                    // Single choice mode skips all counts and limits. A channel that is enabled
                    // and allowed playback is handed to subBlock, and nothing is toggled.
                    if (choiceMode == ChoiceMode.SINGLE) {
                        //单选模式直接回调所选通道
                        val subChannel = dataList[parentPosition] as SubChannel
                        if (!subChannel.isFishEyeEnable) {
                            ToastUtils.showS(mContext.resources.getText(R.string.key_channel_enabled))
                        } else if (!subChannel.subDevicePermissionInfo.allowPlayback()) {
                            ToastUtils.showS(R.string.key_download_nopermission)
                        } else {
                            subBlock(subChannel)
                        }
                    } else {
                        if (isPlayBack) {
                            // Each playback check below lets the click through when it clears a
                            // channel that is already open, so a selection can always be reduced.
                            if (!(dataList[parentPosition] as SubChannel).subDevicePermissionInfo.allowPlayback()) {
                                ToastUtils.showS(R.string.key_download_nopermission)
                                return@setOnClickListener
                            }
                            // 判断所有通道选中的数量
                            val choiceSize = getChoiceSize()
                            // 已经选中的通道数大于0,判断当前设备是IOT直连的设备
                            if (choiceSize > 0 && device.isMultiIotForCategory) {
                                // While any channel is selected, a closed channel of a
                                // multi-picture IoT device cannot be added.
                                if (!channel.isOpenStatus) {
                                    ToastUtils.showS(mContext.resources.getString(R.string.key_playback_is_not_supported))
                                    return@setOnClickListener
                                }
                            }
                            // 已经选中的通道数大于0,判断当前设备是多画面IOT的设备
                            if (choiceSize > 0 && device.isMultiFourIotForCategory) {
                                // Same rule for four-picture IoT devices, but this one reports the
                                // channel limit.
                                if (!channel.isOpenStatus) {
                                    ToastUtils.showS(
                                        String.format(
                                            mContext.resources.getString(R.string.key_max_channel), 4
                                        )
                                    )
                                    return@setOnClickListener
                                }
                            }
                            // 所有通道数量不能大于4
                            if (choiceSize >= 4 && !channel.isOpenStatus) {
                                // For example, with 4 selected, clicking a closed channel is
                                // refused, while clicking an open one passes and clears it.
                                ToastUtils.showS(
                                    String.format(
                                        mContext.resources.getString(R.string.key_max_channel), 4
                                    )
                                )
                                return@setOnClickListener
                            }
                            // 判断选中通道的设备有多画面IOT的直连通道
                            if (choiceSize > 0 && getMultiIotChoice() && !channel.isOpenStatus) {
                                ToastUtils.showS(mContext.resources.getString(R.string.key_playback_is_not_supported))
                                return@setOnClickListener
                            }
                        } else {
                            // 预览页面选择通道判断
                            // 选中通道的数量
                            val choiceSize = getChoiceSize()
                            //已选通道数是否达到256
                            if (choiceSize >= 256 && !channel.isOpenStatus) {
                                ToastUtils.showS(
                                    String.format(
                                        mContext.resources.getString(R.string.key_preview_max_channel), 256
                                    )
                                )
                                return@setOnClickListener
                            }

                        }
                        // A disabled channel shows a toast in both modes and is never toggled,
                        // even after the limit checks passed.
                        if (!(dataList[parentPosition] as SubChannel).isFishEyeEnable) {
                            ToastUtils.showS(mContext.resources.getText(R.string.key_channel_enabled))

                        } else {

                            //更新子布局的item
                            channel.isOpenStatus = !channel.isOpenStatus
                            // Only this row is redrawn here. The parent row is redrawn below only
                            // when its flag changed.
                            notifyItemChanged(parentPosition)
                            // 更新父布局状态
                            if (childToUpdateParentSwitch(parentPosition - 1, channel.isOpenStatus)) {
                                // currentParentPosition was set during the walk back to the parent
                                // row.
                                notifyItemChanged(currentParentPosition)
                            }
                            //刷新多通道选择逻辑
                            if (imageViewMap[device.cid] != null && (imageViewMap[device.cid]?.tag != null) && (imageViewMap[device.cid]?.tag == device.cid)) {
                                // The parent checkbox is redrawn straight from the map, because
                                // the parent row is not rebound when its flag stays the same. A
                                // missing view or a tag that no longer equals the cid means the
                                // view shows another device, and it is skipped.
                                val imageView = imageViewMap[device.cid]
                                if (imageView != null) {
                                    refreshCheckBoxUi(device, imageView)
                                }

                            }
                        }
                    }

                }

            }
        }
    }

}
