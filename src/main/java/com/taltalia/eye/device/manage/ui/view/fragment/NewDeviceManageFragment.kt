/*
 * Shows the account's devices in one of two interchangeable layouts and sends taps on devices,
 * channels and attachments to p, to other screens, or to bottom popups. A persisted SpUtil fold
 * flag decides which layout is visible: the drag-sortable list devlist, fed by mAdapter, or the
 * RecyclerView rvList, fed by mAdapter1. It also decides which of the two pull-to-refresh views
 * (xrefreshview, xrefreshview1) is shown. A pull on either view, or an automatic refresh on
 * resume, asks p for favorites and the device list. The answer comes back through
 * showQueryDeviceListSucceedView or showUpdateDeviceListView, which push the same list into both
 * adapters. The shared DeviceManager list, EventBus events and activity results also update rows,
 * and the popups and dialogs held in fields are dismissed on pause, stop and hide.
 */
package com.taltalia.eye.device.manage.ui.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.taltalia.common.base.App
import com.taltalia.common.base.logI
import com.taltalia.common.helper.RouterCenter
import com.taltalia.core.databinding.PopupHistoryCollectViewBinding
import com.taltalia.core.export.RouterServiceVdp
import com.taltalia.core.export.service.DeviceAddService
import com.taltalia.core.export.service.DeviceConfigIotService
import com.taltalia.core.export.service.DeviceConfigService
import com.taltalia.core.export.service.DeviceNetConfigService
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.add.entity.DeviceAddInfo
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.common.DeviceManageVariate
import com.taltalia.eye.device.manage.common.YourFlutterActivity
import com.taltalia.eye.device.manage.databinding.DmFragmentDevmanagementBinding
import com.taltalia.eye.device.manage.databinding.DmPopwindowIpspeakTalkBinding
import com.taltalia.eye.device.manage.databinding.DmPopwindowIpspeakVoiceBinding
import com.taltalia.eye.device.manage.entity.DeviceOperationItem
import com.taltalia.eye.device.manage.entity.card.ChannelCard
import com.taltalia.eye.device.manage.ui.adapter.DeviceAdapter
import com.taltalia.eye.device.manage.ui.adapter.DeviceListAdapter
import com.taltalia.eye.device.manage.ui.adapter.DeviceOperationAdapter
import com.taltalia.eye.device.manage.ui.adapter.FavoriteListAdapter
import com.taltalia.eye.device.manage.ui.adapter.linkDeviceVoiceAdapter
import com.taltalia.eye.device.manage.ui.contract.DeviceManageContract
import com.taltalia.eye.device.manage.ui.ktx.ipsTalkManage.IpsTalkActivity
import com.taltalia.eye.device.manage.ui.ktx.ipsTalkManage.adapter.linkDeviceTalkAdapter
import com.taltalia.eye.device.manage.ui.model.DeviceManageModel
import com.taltalia.eye.device.manage.ui.presenter.DeviceManagePresenter
import com.taltalia.eye.device.manage.ui.view.DeviceFunctionPopupWindow
import com.taltalia.eye.device.manage.ui.view.DeviceInfoActivity
import com.taltalia.eye.device.manage.ui.view.DeviceShareManageActivity
import com.taltalia.eye.device.manage.ui.view.MessageReminderDetailActivity
import com.taltalia.eye.device.manage.ui.view.ShareAcceptActivity
import com.taltalia.eye.device.manage.widget.dslv.DragSortListView
import com.taltalia.eye.publico.base.BaseActivity
import com.taltalia.eye.publico.base.TitlebarBaseFragment
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.common.AppConst
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.Constants
import com.taltalia.eye.publico.database.AppDatabase
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.Favorites
import com.taltalia.eye.publico.entity.subDevices.SubAlarm
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.entity.subDevices.SubDevice
import com.taltalia.eye.publico.event.HideAllDialogEvent
import com.taltalia.eye.publico.event.MessageDeviceShadowArmingChangeEvent
import com.taltalia.eye.publico.event.MessageLoginChangeEvent
import com.taltalia.eye.publico.event.MessageLoginOutEvent
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.DialogUtils
import com.taltalia.eye.publico.util.NetworkUtils
import com.taltalia.eye.publico.util.SharePermissionUtil
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.eye.publico.util.Utils
import com.taltalia.eye.publico.widget.MyUnlockDialog
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView
import com.taltalia.eye.publico.widget.dialog.MyDialog2
import com.taltalia.eye.publico.widget.dialog.TipDialog
import com.taltalia.eye.sdk.PreviewHelper
import com.taltalia.eye.share.entity.DeviceShareInfo
import com.taltalia.publico.common.SDKConfig
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.qvlib.util.QvNetUtil
import com.taltalia.qvlib.util.QvPermissionUtils
import com.taltalia.qvlib.util.QvTelephoneManager
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo
import com.taltalia.qvweb.device.entity.QvDeviceAlarmVoiceInfo
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import io.flutter.embedding.android.FlutterActivity

import java.lang.ref.WeakReference
import java.util.ArrayList

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmField

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered as an ARouter route so other modules can open it by path. It is the view side of
 * DeviceManageContract and also implements DeviceFunctionPopupWindow.FunctionListener, whose
 * onSetting, onShare and onArrange callbacks appear further down.
 */
@Route(path = "/deviceManage/deviceList")
class NewDeviceManageFragment : TitlebarBaseFragment<DmFragmentDevmanagementBinding, DeviceManagePresenter>(), DeviceManageContract.View, DeviceFunctionPopupWindow.FunctionListener {

    @Autowired
    @JvmField
    var deviceAddService : DeviceAddService? = null

    @Autowired
    @JvmField
    var deviceConfigService : DeviceConfigService? = null

    @Autowired
    @JvmField
    var deviceConfigIotService : DeviceConfigIotService? = null

    @Autowired
    @JvmField
    var deviceNetConfigService : DeviceNetConfigService? = null

    @Autowired
    @JvmField
    var mainService : MainService? = null

    /**
     * Request codes for startActivityForResult-style launches, matched again in onActivityResult.
     */
    companion object{
        /**
         * Passed to deviceAddService.addDevice; a RESULT_OK result carries a qr_type extra that
         * picks manual add or share acceptance.
         */
        private const val REQUEST_CODE_QR_SCAN = 1

        /**
         * Used when opening DeviceInfoActivity; result codes 100 and 101 from that screen are
         * handled in onActivityResult.
         */
        private const val REQUEST_CODE_DEVICE_INFO = 2
    }

    /**
     * Built on first access from DeviceManager's shared device list. LazyThreadSafetyMode.NONE
     * uses no locking, so first access must happen on one thread; here that is setListener on the
     * main thread.
     */
    internal val mAdapter: DeviceListAdapter by lazy(LazyThreadSafetyMode.NONE) { DeviceListAdapter(DeviceManager.getDeviceList(), mContext) }
    /**
     * Null until the first setData call. setData creates it once and afterwards only swaps its
     * list, which is why other code reaches it through ?.
     */
    internal var mAdapter1: DeviceAdapter? = null
    /**
     * First right-hand titlebar icon; it toggles the fold flag, and its image is kept in step with
     * that flag.
     */
    private var ivImportDev: ImageView? = null

    /**
     * Replaced by a new popup on every showDeviceOperationPopWindow call and closed through
     * hideDeviceOperationPopWindow.
     */
    private var pwMoreOperation: BaseBottomPopupWindow? = null
    /**
     * Created once by showCollectPopWindow and reused afterwards; onHiddenChanged and onStop
     * dismiss it.
     */
    internal var favoritePopWindow: BaseBottomPopupWindow? = null
    /**
     * Created lazily by notifyFavoriteData; later calls only replace its data.
     */
    private var mFavoriteListAdapter: FavoriteListAdapter? = null
    /**
     * Holds the broadcast-file list popup built in showIpsVoiceView(files, device).
     */
    private var pwIpSpeak: BaseBottomPopupWindow? = null
    /**
     * Holds the single-file broadcast popup built in showIpsVoiceView(file, device).
     */
    private var pwIpSpeakBroadcast: BaseBottomPopupWindow? = null
    /**
     * Kept so refreshDeviceSfaState can change one operation item's state while the operation
     * popup is open.
     */
    private var deviceOperationAdapter: DeviceOperationAdapter? = null
    /**
     * Kept so hideWakeDialog can close the dialog that showWakeDialog opened.
     */
    private var wakeDialog: TipDialog? = null
    /**
     * Holds the SFA prompt from showDeviceSfaDialog so onPause can dismiss it.
     */
    internal var dialog: MyDialog2? = null
    /**
     * Holds the arming-mode confirmation. While it is non-null, showSwitchDeviceArmingModeDialog
     * refuses to open another; both of its buttons reset it to null.
     */
    internal var mDialog: MyDialog2? = null
    /**
     * Binding of the favorites popup content, kept so notifyFavoriteData can reach its
     * RecyclerView.
     */
    private var popupHistoryCollectViewBinding : PopupHistoryCollectViewBinding? = null
    private var qvTelephoneManager: QvTelephoneManager? = null
    private var mIsToPreview = false
    /**
     * Last enabled state pushed to both refresh views. refreshScrollEnable compares against it and
     * skips setEnabled when nothing changed; it starts as true.
     */
    private var isEnabledState = true

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup) = DmFragmentDevmanagementBinding.inflate(inflater, container, false)

    /**
     * Set in onAttach and handed to DialogUtils.showCollectDialog as a weak handle on the hosting
     * activity.
     */
    private var weak: WeakReference<Activity>? = null
    /**
     * Set by processLogic. The next onResume skips its own startRefresh while this is true and
     * then clears it, so only later resumes refresh on their own.
     */
    private var mIsHasLoadData = false

    /**
     * Sets up the titlebar and the empty-list placeholder. Both entry points into the add-device
     * flow are blocked on TV devices.
     */
    override fun initView(bundle: Bundle?) {
        setTitlebar(
            getString(R.string.taltalia_key_device),
            R.drawable.play_preview_selector_menu_jump_playback
        ) {
            // Before switching to playback, the search box and both refresh animations are cleared
            // so nothing half-finished stays on this screen.
            hideSearchView()
            binding?.xrefreshview?.stopRefresh()
            binding?.xrefreshview1?.stopRefresh()
            mainService?.switchFunction(AppVariate.fragmentTagPlayback)
        }
        setTitlebarRightCustomView()
        // ivBackground is made visible only when the shown list is empty, so this click is the
        // add-device entry point for an account with no devices.
        binding?.ivBackground?.setOnClickListener {
            if (Constants.isTvDevice) {
                ToastUtils.showS(getString(R.string.key_tv_mode_support))
            } else {
                jumpToAddDeviceView()
            }
        }
    }

    /**
     * Does nothing if the base class has no titlebar.
     */
    private fun setTitlebarRightCustomView() {
        val titlebar: CommonTitleBar = mTitlebar ?: return
        val rightCustomView = titlebar.rightCustomView
        ivImportDev = rightCustomView.findViewById(R.id.titlebar_iv_right_first)
        val ivAddDev = rightCustomView.findViewById<ImageView>(R.id.titlebar_iv_right_second)
        // The icon mirrors the persisted flag: the expand icon while not folded, the fold icon
        // once folded.
        ivImportDev?.setImageResource(
            if (!SpUtil.getInstance().isFoldDeviceListPic) R.drawable.dm_selecto_expand_dev
            else R.drawable.dm_selecto_fold_dev
        )
        ivAddDev.setImageResource(R.drawable.selector_add_dev)
        // Flips the persisted flag first, then updates the icon and layout from the new value.
        // Example: with the flag false, xrefreshview is shown; one tap stores true, hides
        // xrefreshview and shows xrefreshview1.
        ivImportDev?.setOnClickListener {
            SpUtil.getInstance().setFoldDeviceListPic(!SpUtil.getInstance().isFoldDeviceListPic)
            ivImportDev?.setImageResource(
                if (!SpUtil.getInstance().isFoldDeviceListPic) R.drawable.dm_selecto_expand_dev
                else R.drawable.dm_selecto_fold_dev
            )
            // Stops both refresh animations before swapping, so the view about to be hidden does
            // not keep a pull running.
            binding?.xrefreshview?.stopRefresh()
            binding?.xrefreshview1?.stopRefresh()
            if (!SpUtil.getInstance().isFoldDeviceListPic) {
                binding?.xrefreshview?.visibility = View.VISIBLE
                binding?.xrefreshview1?.visibility = View.GONE
            } else {
                binding?.xrefreshview?.visibility = View.GONE
                binding?.xrefreshview1?.visibility = View.VISIBLE
            }
        }
        ivAddDev.setOnClickListener {
            if (Constants.isTvDevice) {
                ToastUtils.showS(getString(R.string.key_tv_mode_support))
            } else {
                jumpToAddDeviceView()
            }
        }
    }

    /**
     * Wires both refresh views, the adapters' callbacks, drag sorting, search and scrolling. It
     * runs the first load by auto-refreshing whichever view the fold flag makes visible.
     */
    override fun setListener() {
        binding?.run {
            xrefreshview.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                // Both refresh views share this handler. A pull on either layout reloads favorites
                // and then the device list with the same arguments.
                override fun onRefresh() {
                    (p as DeviceManagePresenter).refreshFavoriteData(null, null)
                    p.queryDeviceList(true)
                }
            })
            xrefreshview1.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
                override fun onRefresh() {
                    (p as DeviceManagePresenter).refreshFavoriteData(null, null)
                    p.queryDeviceList(true)
                }
            })
            // Only the visible view gets setAutoRefresh(true), so exactly one initial load starts.
            val isFoldDeviceListPic = SpUtil.getInstance().isFoldDeviceListPic
            if (!isFoldDeviceListPic) {
                xrefreshview.visibility = View.VISIBLE
                xrefreshview1.visibility = View.GONE
                xrefreshview.setAutoRefresh(true)
            } else {
                xrefreshview1.setAutoRefresh(true)
                xrefreshview.visibility = View.GONE
                xrefreshview1.visibility = View.VISIBLE
            }
        }

        // Callbacks from the list-layout adapter. The two IPS handlers here behave the same as
        // their counterparts in the RecyclerView listener in setData.
        mAdapter.setOnItemMoreOperationClickListener(object : DeviceListAdapter.OnItemMoreOperationClickListener {
            override fun onMoreOperation(device: Device?, channelCount: Int) {
                // A null device is ignored instead of being passed to p.
                if (null != device) {
                    hideSearchView()
                    p.moreDeviceOperationSwitch(device, channelCount)
                }
            }

            override fun onIpsBroadcast(device: Device?) {
                // Checks run in a fixed order: first network availability, then online state. A
                // null device gets past both checks and then does nothing.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    showMessage(getString(R.string.key_general_network_unavailable))
                    return
                }
                if (null != device && !device.isShowOnline) {
                    showMessage(getString(R.string.key_device_offline))
                    return
                }
                if (null != device) {
                    p.queryIpsBroadcastInfo(device)
                }
            }

            // Same guards as onIpsBroadcast, then the permission-checked talk screen through
            // showIpSpeakDeviceTalkPopWindow.
            override fun onIpsTalk(device: Device?) {
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    showMessage(getString(R.string.key_general_network_unavailable))
                    return
                }
                if (null != device && !device.isShowOnline) {
                    showMessage(getString(R.string.key_device_offline))
                    return
                }
                if (null != device) {
                    showIpSpeakDeviceTalkPopWindow(device)
                }
            }
        })

        binding?.run {
            devlist.setDropListener(object : DragSortListView.DropListener {
                // Called when a drag ends. Dropping on the same slot changes nothing.
                override fun drop(from: Int, to: Int) {
                    if (from != to) {
                        // Moves the row inside the adapter. Example: with [A, B, C], dragging from
                        // 0 to 2 yields [B, C, A].
                        val itemDrag = mAdapter.getItem(from)
                        mAdapter.remove(from)
                        mAdapter.insert(itemDrag, to)
                        // Records the move with DeviceHelper, then rebuilds the order from the
                        // adapter's data.
                        DeviceHelper.getInstance().updateDevIdListSort(1, from, to)
                        val unSyncedDevList =
                            DeviceHelper.getInstance().sortDeviceList(mAdapter.data)
                        // When a sorted list comes back, DeviceManager's shared list is cleared
                        // and refilled with it, so later readers of that list see the new order. A
                        // null result leaves the shared list unchanged.
                        if (unSyncedDevList != null) {
                            DeviceManager.getDeviceList().clear()
                            DeviceManager.addDeviceList(unSyncedDevList)
                        }
                    }
                }

                // Pull-to-refresh on xrefreshview1 is turned off for the length of a drag and
                // turned back on in completeDrop; onResume also turns it back on when AppConfig
                // allows dragging.
                override fun startDrop() {
                    LogUtil.d("dslv", "禁用下拉刷新")
                    binding?.run {
                        xrefreshview1.setPullRefreshEnable(false)
                    }
                }

                override fun completeDrop() {
                    LogUtil.d("dslv", "恢复下拉刷新")
                    binding?.run {
                        xrefreshview1.setPullRefreshEnable(true)
                    }
                }
            })
            devlist.adapter = mAdapter
            devlist.setOnItemClickListener { _, _, position, _ ->
                val item = mAdapter.getItem(position)
                // A plain tap goes through the same p.dealDeviceOperationLogic entry used by the
                // operation popup, with operation 0 and sub-position -1.
                p.dealDeviceOperationLogic(item, position, 0, -1)
            }
            // Long-press opens the delete confirmation for that row's cid. Returning true consumes
            // the gesture, so the item-click listener does not also fire.
            devlist.setOnItemLongClickListener { _, _, position, _ ->
                val item = mAdapter.getItem(position)
                val cid = item.cid
                showDeleteDeviceDialog(cid)
                true
            }

            // Clears the search text, which also clears any filter applied through the text
            // watcher, then drops focus and the keyboard.
            ivClose.setOnClickListener {
                etDeviceSearch.setText("")
                etDeviceSearch.clearFocus()
                hideSoftInput()
            }
            etDeviceSearch.addTextChangedListener(SearchTextWatcher(this@run, this@NewDeviceManageFragment))

            rvList.addOnScrollListener(ListScrollListener(this@run))
            // When either view finishes refreshing, the presenter's isQueryList flag is cleared.
            xrefreshview.setOnStopXRefreshListener {
                (p as DeviceManagePresenter).isQueryList = false
            }
            xrefreshview1.setOnStopXRefreshListener {
                (p as DeviceManagePresenter).isQueryList = false
            }
        }
    }

    /**
     * Left empty, so this contract overload shows no loading indicator on this screen.
     */
    override fun showLoading() {
    }

    override fun showLoading(show: Boolean) {
        super.showLoading(show)
    }

    /**
     * Ending loading also stops both pull animations, whichever layout is visible.
     */
    override fun hideLoading() {
        super.hideLoading()
        binding?.xrefreshview?.stopRefresh()
        binding?.xrefreshview1?.stopRefresh()
    }

    /**
     * Handles a tap on a device attachment. attachId picks the action, and other carries extra
     * ints that some actions read from index 0. Any offline device is refused before dispatch, and
     * ids outside 0 to 6 do nothing.
     */
    private fun onAttachmentClick(
        device: Device,
        subDevice: SubDevice,
        channelNo: Int,
        attachId: Int,
        vararg other: Int
    ) {
        hideSearchView()
        if (!device.isShowOnline) {
            showMessage(R.string.key_device_offline)
            return
        }
        when (attachId) {
            0 -> {
                // For attachment 0, other[0] is the state and the sub-device id is the door id
                // passed to p.deviceUnlock.
                val state = other[0]
                val doorId = subDevice.id
                p.deviceUnlock(device, state, doorId)
            }

            1 -> p.callElevator(device, subDevice.id)

            // For attachment 2, the sub-device must be a SubAlarm and other must hold a state. A
            // failed cast or a missing index is caught and logged, so no password prompt appears.
            2 -> try {
                val aState = other[0]
                val alarm = subDevice as SubAlarm
                showEnterAlarmPassword(device, alarm, aState, channelNo)
            } catch (e : Exception){
                LogUtil.e(e.toString())
            }

            3 -> p.openLight(device, subDevice)

            4 -> {
                // Previews only the channels of this sub-device as a single card, after setting
                // currentChannelNo to the sub-device id.
                val subChannelList = DeviceManager
                    .getSubChannel(device.cid, subDevice.id)
                val channelCards = ArrayList<ChannelCard>()
                device.currentChannelNo = subDevice.id
                channelCards.add(ChannelCard(subChannelList))
                // The flag is set only when mainService exists and reports a successful switch; a
                // null service compares as not equal to true.
                if (mainService?.switchPreviewFragment(channelCards) == true) {
                    AppVariate.isFromAlarmOrDeviceFrg = true
                }
            }

            5 -> RouterServiceVdp.mDeviceSetting(AttachmentSettingCallback(this, device))

            6 -> p.setF1State(device)
        }
    }

    /**
     * Builds the RecyclerView adapter on the first call and reuses it on later ones. On reuse the
     * current search text is applied again, so a refresh does not drop an active filter.
     */
    private fun setData(deviceList: List<Device>) {
        if (mAdapter1 == null) {
            binding?.rvList?.layoutManager = LinearLayoutManager(mContext)
            // The adapter gets the RecyclerView, the xvrTitle header view and mainService along
            // with the list.
            mAdapter1 = DeviceAdapter(mContext,
                binding?.rvList, binding?.xvrTitle?.root, deviceList, mainService
            )
            mAdapter1?.setOnItemClickListener(object : DeviceAdapter.OnItemClickListener {
                override fun itemClick() {
                    hideSearchView()
                }

                // Same offline and network guards as elsewhere, then hands off to
                // RouterServiceVdp.mAlarm with a callback holding this fragment and the device.
                override fun onCallInner(device: Device?) {
                    hideSearchView()
                    if (!NetworkUtils.isNetworkAvailable(App.instances)) {
                        showMessage(R.string.key_general_network_unavailable)
                        return
                    }
                    if (null != device && !device.isShowOnline) {
                        showMessage(R.string.key_device_offline)
                        return
                    }
                    RouterServiceVdp.mAlarm(AlarmCallback(this@NewDeviceManageFragment, device))
                }

                override fun onPreviewChannel(subChannel: SubChannel?) {
                    hideSearchView()
                    // The preview only starts inside the checkBindStatus callback, with the device
                    // cid and channel id as intent extras.
                    p.checkBindStatus(subChannel?.device) {
                        val intent = Intent()
                        intent.putExtra("intent_device_uid", subChannel?.device?.cid)
                        intent.putExtra("intent_device_channel_num", subChannel?.id)
                        PreviewHelper.startPreviewClass(intent, mContext)
                    }
                }

                override fun onCallFunction(view: View, position: Int, device: Device) {
                    hideSearchView()
                    p.moreDeviceOperationSwitch(device, position)
                }

                // The collect dialog offers two actions. Each checks the network again when it is
                // chosen, not when the dialog opens.
                override fun onCollectFunction(device: Device?) {
                    // First action: open the favorites picker for this device.
                    DialogUtils.showCollectDialog(weak, {
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            showMessage(R.string.key_general_network_unavailable)
                        } else {
                            showCollectPopWindow(device!!)
                        }
                    }) {
                        // Second action: add the device as a new favorite named by
                        // DeviceHelper.getCollectionDeviceName. A sub-channel device with more
                        // than 256 channels is refused; example: 300 channels shows the limit
                        // message, while exactly 256 goes through.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            showMessage(R.string.key_general_network_unavailable)
                        } else {
                            val isSubChannelDevice = device!!.isSubChannelDevice
                            val sfa = device.subChannelList.size > 256
                            if (isSubChannelDevice && sfa) {
                                showMessage(
                                    String.format(
                                        getString(R.string.key_device_collect_channel_max),
                                        256
                                    )
                                )
                            } else {
                                p.addFavorite(
                                    DeviceHelper.getInstance().getCollectionDeviceName(device),
                                    FavoriteAddCallback( device)
                                )
                            }
                        }
                    }
                }

                // Guards run in order: network, null device, offline, then share permission code
                // "15" for shared devices. checkPermissionType must pass, and a true
                // checkHavePermissionChannel result blocks with the period message.
                override fun switchDeviceArming(device: Device?, configID: Int) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        showMessage(getString(R.string.key_general_network_unavailable))
                        return
                    }
                    if (null == device) {
                        return
                    }
                    if (!device.isShowOnline) {
                        showMessage(R.string.key_device_offline)
                        return
                    }
                    if (device.isShareDevice) {
                        if (!SharePermissionUtil.checkPermissionType(device, "15")) {
                            showMessage(getString(R.string.key_download_nopermission))
                            return
                        }
                        if (SharePermissionUtil.checkHavePermissionChannel(
                                device,
                                "15"
                            )
                        ) {
                            showMessage(getString(R.string.sdk_err_share_no_period))
                            return
                        }
                    }
                    // Goes straight to p unless the user has not yet silenced the confirmation
                    // through the "no longer remind" checkbox.
                    if (!SpUtil.getInstance().isSwitchDeviceArmingModeNoTip)
                        showSwitchDeviceArmingModeDialog(device, configID)
                    else p.switchDeviceArmingMode(device, configID)
                }


                // Same guard chain as switchDeviceArming, but with permission code "4". The
                // shared-device check has two forms depending on device kind.
                override fun switchDeviceAlarmState(device: Device?, configID: Int) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        showMessage(getString(R.string.key_general_network_unavailable))
                        return
                    }
                    if (null == device) {
                        return
                    }
                    if (!device.isShowOnline) {
                        showMessage(getString(R.string.key_device_offline))
                        return
                    }
                    if (device.isShareDevice) {
                        // For IPC, IoT or fisheye devices without attachments, the raw permission
                        // string must contain "4" or "9999". An empty string skips this check and
                        // goes on to the channel check.
                        if (device.isIpcOrIotOrFishEyeNoAttachDevice) {
                            if (!TextUtils.isEmpty(device.permission)) {
                                // 设备的通道权限
                                val devicePermission: String = device.permission
                                if (!devicePermission.contains("4") && !devicePermission.contains("9999")) {
                                    showMessage(getString(R.string.key_download_nopermission))
                                    return
                                }
                            }
                            if (SharePermissionUtil.checkHavePermissionChannel(device, "4")) {
                                showMessage(getString(R.string.sdk_err_share_no_period))
                                return
                            }
                        } else {
                            // Other shared devices use SharePermissionUtil for both the type check
                            // and the channel check.
                            if (!SharePermissionUtil.checkPermissionType(device, "4")) {
                                showMessage(getString(R.string.key_download_nopermission))
                                return
                            }
                            if (SharePermissionUtil.checkHavePermissionChannel(device, "4")) {
                                showMessage(getString(R.string.sdk_err_share_no_period))
                                return
                            }
                        }
                    }
                    p.updateAlarmSwitchStatus(device, configID)
                }

                // Turns pull-to-refresh on or off for both views together, only when the requested
                // state differs from the last one applied.
                override fun refreshScrollEnable(enabled: Boolean) {
                    hideSearchView()
                    if (isEnabledState != enabled) {
                        isEnabledState = enabled
                        binding?.run {
                            xrefreshview.setEnabled(isEnabledState)
                            xrefreshview1.setEnabled(isEnabledState)
                        }
                    }
                }

                // Same behaviour as onIpsBroadcast in the list-layout listener set up in
                // setListener.
                override fun onIpsBroadcast(device: Device?) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        showMessage(getString(R.string.key_general_network_unavailable))
                        return
                    }
                    if (null != device && !device.isShowOnline) {
                        showMessage(getString(R.string.key_device_offline))
                        return
                    }
                    if (null != device) {
                        p.queryIpsBroadcastInfo(device)
                    }
                }

                override fun onIpsTalk(device: Device?) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        showMessage(getString(R.string.key_general_network_unavailable))
                        return
                    }
                    if (null != device && !device.isShowOnline) {
                        showMessage(getString(R.string.key_device_offline))
                        return
                    }
                    if (null != device) {
                        showIpSpeakDeviceTalkPopWindow(device)
                    }
                }

                // A device that only supports QR-code unlock and is not an Hs cloud device goes to
                // its settings screen instead of preview. A null device does nothing.
                override fun onPreviewDevice(device: Device?) {
                    hideSearchView()
                    if (device?.deviceAbility?.isOnlySupportQRCodeUnlock == true && !device.isHsCloudDevice) {
                        LogUtil.i("on preview is only support qr code unlock device goto setting activity")
                        startDeviceSettingActivity(device)
                        return
                    }
                    device?.cid?.let { jumpToPreview(it) }
                }
            })
            // Spreads the adapter's int array back into onAttachmentClick's vararg.
            mAdapter1?.setAttachmentClickListener { device, subDevice, channelNo, attachId, other ->
                onAttachmentClick(
                    device,
                    subDevice,
                    channelNo,
                    attachId,
                    *other
                )
            }
            // Raises the recycled-holder limit for view type 0 to 16, above RecyclerView's default
            // of 5 per type, so more type-0 rows can be reused without inflating.
            val recycledViewPool = RecyclerView.RecycledViewPool().apply {
                setMaxRecycledViews(0, 16)
            }
            binding?.rvList?.setRecycledViewPool(recycledViewPool)
            binding?.rvList?.adapter = mAdapter1
        } else {
            // Later calls only replace the list. With search text such as "abc",
            // setFilterInfo("abc") redraws the filtered rows; with empty text a plain notify is
            // used.
            mAdapter1?.setmList(deviceList)
            val filterString = binding?.etDeviceSearch?.text?.toString().toString()
            if (!TextUtils.isEmpty(filterString)) {
                mAdapter1?.setFilterInfo(filterString)
            } else {
                mAdapter1?.myNotifyDataSetChanged()
            }
        }
    }

    /**
     * Inflates fresh popup content each time the popup builds its view. The binding is stored
     * first so notifyFavoriteData can reach rvHistoryView.
     */
    private fun createFavoriteView(device: Device): View {
        popupHistoryCollectViewBinding = PopupHistoryCollectViewBinding.inflate(layoutInflater)
        popupHistoryCollectViewBinding?.apply {
            ivClose.setOnClickListener {
                favoritePopWindow!!.dismiss()
            }
            notifyFavoriteData(device)
        }
        return popupHistoryCollectViewBinding!!.root
    }

    /**
     * Turns a device uid into preview cards and asks mainService to switch to the preview
     * fragment. IPS devices preview the channels of their linked devices; all other devices
     * preview their own channels, capped at 256 cards.
     */
    override fun jumpToPreview(uId: String) {
        hideDeviceOperationPopWindow()
        val device = DeviceManager.getDevice(uId)
        // An IPS device with no linked devices returns without any message.
        if (device.isIpsDevice && device.linkList.isEmpty()) {
            return
        } else  if (device.isIpsDevice && device.linkList.isNotEmpty()) {
            val subChannelList = ArrayList<SubChannel>()
            // Collects sub-channels from each linked device that exists and has a channel list, in
            // link order.
            for (bindDeviceUid in device.linkList) {
                val linkDevice = DeviceManager.getDevice(bindDeviceUid)
                if (linkDevice != null && linkDevice.channelList != null) {
                    for (channel in linkDevice.subChannelList) {
                        subChannelList.add(channel)
                    }
                }
            }
            val cardCount = subChannelList.size
            // Extra linked channels are cut to 256 without a warning, unlike the non-IPS branch
            // below.
            val channelCount = cardCount.coerceAtMost(256)
            val channelCards = ArrayList<ChannelCard>()
            for (j in 0 until channelCount) {
                channelCards.add(ChannelCard(subChannelList[j]))
            }
            // After a successful switch, the IPS flags and the IPS uid are stored in AppVariate.
            if (mainService?.switchPreviewFragment(channelCards) == true) {
                AppVariate.isFromAlarmOrDeviceFrg = true
                AppVariate.isIpsDeviceFrg = true
                AppVariate.isIpsDeviceCid = uId
            }
            return
        } else {
            val subChannelList = DeviceManager.getSubChannelList(uId)
            val tempList = ArrayList<SubChannel>()
            // Fisheye devices contribute only channels with isFishEyeEnable set; other devices
            // contribute every sub-channel.
            if (device.isFishDevice) {
                for (subChannel in subChannelList){
                    if (subChannel.isFishEyeEnable){
                        tempList.add(subChannel)
                    }
                }
            } else {
                tempList.addAll(subChannelList)
            }
            val cardCount = tempList.size
            // Above 256 channels a warning is shown, but preview still opens with the first 256.
            // Example: 300 channels gives the message and 256 cards.
            if (cardCount > 256) {
                val format = String.format(
                    resources
                        .getString(R.string.max_preview_channel_num),
                    256
                )
                showMessage(format)
            }
            val channelCount = cardCount.coerceAtMost(256)
            val channelCards = ArrayList<ChannelCard>()
            // VDP devices always preview just their first channel, which also becomes
            // currentChannelNo.
            if (device.isVdpDevice) {
                device.currentChannelNo = tempList[0].id
                channelCards.add(ChannelCard(tempList[0]))
            } else {
                for (j in 0 until channelCount) {
                    channelCards.add(ChannelCard(tempList[j]))
                }
            }
            LogUtil.e("shen","=1342==isAovDevice==="+device.deviceAbility.isAovDevice)
            // AOV devices are sent a wake request first; the preview switch does not wait for its
            // empty callback. They pass only the four-way multi-IoT flag as the second argument,
            // while other devices pass either multi-IoT flag.
            if (device.deviceAbility.isAovDevice) {
                DeviceManager.deviceAwaken(device) { }
                if (mainService?.switchPreviewFragment(
                        channelCards,
                        device.isMultiFourIotForCategory
                    ) == true
                ) {
                    AppVariate.isFromAlarmOrDeviceFrg = true
                    AppVariate.isIpsDeviceFrg = false
                }
            } else {
                if (mainService?.switchPreviewFragment(
                        channelCards,
                        device.isMultiFourIotForCategory || device.isMultiIotForCategory
                    ) == true
                ) {
                    AppVariate.isFromAlarmOrDeviceFrg = true
                    AppVariate.isIpsDeviceFrg = false
                }
            }
            return
        }
    }

    /**
     * Opens the settings route for the device; a null device throws here.
     */
    override fun onSetting(device: Device?) {
        startDeviceSettingActivity(device!!)
    }

    override fun onArrange(device: Device?) {}

    /**
     * Builds the single-file broadcast popup. btSave is relabelled as cancel and closes
     * pwIpSpeakBroadcast.
     */
    private fun createIpSpeakDeviceOpenVoiceView(file: QvDeviceAlarmVoiceInfo.File, device: Device): View? {
        val binding = DmPopwindowIpspeakVoiceBinding.inflate(LayoutInflater.from(mContext), null, false)
        binding.tvTitle.text = getString(R.string.K9097_Broadcast)
        binding.btSave.text = getString(R.string.key_cancel)
        binding.btSave.setOnClickListener { pwIpSpeakBroadcast?.dismiss() }
        // Each tap checks the network again, then asks p to broadcast this file with id 1 and ctrl
        // 0.
        binding.ivBroadcast.setOnClickListener {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showMessage(getString(R.string.key_general_network_unavailable))
                return@setOnClickListener
            }
            val voiceInfo = QvAlarmVoiceInfo()
            voiceInfo.id = 1
            voiceInfo.ctrl = 0
            voiceInfo.name = file.getName()
            p.setIpsBroadcast(voiceInfo, device)
        }
        return binding.root
    }


    /**
     * Lists the device's own sub-channels followed by those of each linked device. Tapping one
     * opens IpsTalkActivity for that channel's cid if the network is connected.
     */
    private fun createIpSpeakDeviceTalkView(device: Device): View? {
        val binding = DmPopwindowIpspeakTalkBinding.inflate(LayoutInflater.from(mContext), null, false)
        binding.btSave.text = getString(R.string.key_cancel)
        binding.btSave.setOnClickListener { pwIpSpeak?.dismiss() }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val channels: ArrayList<SubChannel> = ArrayList()
        val subChannelList: List<SubChannel> = device.getSubChannelList()
        channels.addAll(subChannelList)
        for (bindDeviceUid in device.getLinkList()) {
            val linkDevice = DeviceManager.getDevice(bindDeviceUid)
            val bindChannelList = linkDevice.getSubChannelList()
            channels.addAll(bindChannelList)
        }
        val channelAdapter = linkDeviceTalkAdapter(channels, "") { channel ->
            val isHasNet = QvNetUtil.isNetworkConnected(mContext)
            if (!isHasNet) {
                showMessage(R.string.key_network_unavailable)
            } else {
                startActivity(
                    IpsTalkActivity::class.java
                ) { intent -> intent.putExtra("intent_device_uid", channel.cid) }
            }
        }
        binding.rvMain.apply {
            layoutManager = linearLayoutManager
            adapter = channelAdapter
        }
        return binding.root
    }

    /**
     * Builds a new list popup for each call and stores it in pwIpSpeak. An empty file list only
     * shows the no-data message.
     */
    override fun showIpsVoiceView(files: MutableList<QvDeviceAlarmVoiceInfo.File>, device: Device) {
        if (files.size > 0) {
            pwIpSpeak = object: BaseBottomPopupWindow(mContext) {
                override fun onCreateContentView(): View {
                    return createIpSpeakDeviceVoiceView(files, device)!!
                }
            }
            pwIpSpeak?.show()

        } else {
            showMessage(R.string.key_no_data)
        }
    }

    /**
     * Reuses the talk layout with a broadcast title. Each file row sends the same id 1 and ctrl 0
     * request as the single-file view, with that file's name.
     */
    private fun createIpSpeakDeviceVoiceView(files: MutableList<QvDeviceAlarmVoiceInfo.File>, device: Device): View? {
        val binding = DmPopwindowIpspeakTalkBinding.inflate(LayoutInflater.from(mContext), null, false)
        binding.tvTitle.text = getString(R.string.K9097_Broadcast)
        binding.btSave.text = getString(R.string.key_cancel)
        binding.btSave.setOnClickListener { pwIpSpeak?.dismiss() }
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val channelAdapter = linkDeviceVoiceAdapter(files, "") { file ->
            val isHasNet = QvNetUtil.isNetworkConnected(mContext)
            if (!isHasNet) {
                showMessage(R.string.key_network_unavailable)
            } else {
                val voiceInfo = QvAlarmVoiceInfo()
                voiceInfo.id = 1
                voiceInfo.ctrl = 0
                voiceInfo.name = file.getName()
                p.setIpsBroadcast(voiceInfo, device)
            }
        }
        binding.rvMain.apply {
            layoutManager = linearLayoutManager
            adapter = channelAdapter
        }
        return binding.root
    }


    /**
     * Single-file overload: it builds the popup held in pwIpSpeakBroadcast and has no empty check.
     */
    fun showIpsVoiceView(file: QvDeviceAlarmVoiceInfo.File, device: Device) {
        pwIpSpeakBroadcast = object: BaseBottomPopupWindow(mContext) {
            override fun onCreateContentView(): View {
                return createIpSpeakDeviceOpenVoiceView(file, device)!!
            }
        }
        pwIpSpeakBroadcast?.show()
    }

    /**
     * Builds the device operation popup. The position argument receives the channelCount that
     * showDeviceOperationPopWindow was given.
     */
    private fun createDeviceOperationView(device: Device, position: Int, list: List<DeviceOperationItem>): View {
        val view = layoutInflater.inflate(R.layout.dm_popwindow_more_operation, null)
        val tvTitle = view.findViewById<TextView>(R.id.device_tv_title)
        tvTitle.text = device.deviceName
        // The title colour is derived by Utils.getTitleColor from the titlebar background colour.
        tvTitle.setTextColor(Utils.getTitleColor(tvTitle.resources.getColor(R.color.public_titlebar_bg)))
        // Each operation row goes back through p.dealDeviceOperationLogic with the row's operation
        // and sub-position. The adapter is stored so refreshDeviceSfaState can update a row.
        deviceOperationAdapter = DeviceOperationAdapter(mContext, list) {
            p.dealDeviceOperationLogic(device, position, it.operation, it.position)
        }
        val lv = view.findViewById<ListView>(R.id.device_lv_data)
        lv.adapter = deviceOperationAdapter
        return view
    }

    /**
     * Does nothing without the injected service. When the service needs camera permission,
     * addDevice runs only from the permission callback. The result comes back as
     * REQUEST_CODE_QR_SCAN.
     */
    private fun jumpToAddDeviceView() {
        if (deviceAddService == null) return
        if (deviceAddService!!.isNeedAddDeviceCameraPermission) {
            QvPermissionUtils.launchCamera(mContext) {
                deviceAddService!!.addDevice(this, REQUEST_CODE_QR_SCAN)
            }
        } else {
            deviceAddService!!.addDevice(this, REQUEST_CODE_QR_SCAN)
        }
    }

    /**
     * Needs an attached activity. Passes the scanned bind data under the deviceBindQrCodeInfo
     * extra with request code 100.
     */
    private fun jumpToManualAddDeviceView(deviceBindQrCodeInfo: DeviceAddInfo) {
        val activity: FragmentActivity = activity ?: return
        deviceAddService?.directAddDevice(activity, 100, Intent().apply {
            putExtra("deviceBindQrCodeInfo", deviceBindQrCodeInfo)//绑定二维码数据
        })
    }

    /**
     * Fills the favorites list and rebinds its click handler for the given device, so taps always
     * act on the device from the latest showCollectPopWindow call.
     */
    private fun notifyFavoriteData(device: Device) {
        // The first call creates the adapter and attaches it to the popup's RecyclerView; later
        // calls only swap in the current favorites list.
        if (null == mFavoriteListAdapter) {
            this.mFavoriteListAdapter = FavoriteListAdapter( DeviceManager.getFavoriteList())
            this.popupHistoryCollectViewBinding?.rvHistoryView?.apply {
                layoutManager = LinearLayoutManager(mContext)
                setHasFixedSize(true)
                adapter = mFavoriteListAdapter
            }
        } else {
            mFavoriteListAdapter?.setNewData(DeviceManager.getFavoriteList())
        }
        mFavoriteListAdapter?.setOnItemClickListener { _, _, position ->
            val favorites: Favorites? = mFavoriteListAdapter?.getItem(position)
            if (favorites != null) {
                // The total counts the favorite's channels plus the device's, minus device
                // channels already in the favorite. Example: 200 + 80 with 30 already present
                // gives 250 and is added; with none present, 280 exceeds 256 and is refused.
                val subChannelList = favorites.favoriteChannelList
                // 最大收藏通道数 256个
                var channelCount = subChannelList.size + device.subChannelList.size
                for (baseChannel in device.subChannelList) {
                    val boolean = AppDatabase.alreadyExisted(null, baseChannel, subChannelList)
                    if (boolean) {
                        channelCount--
                    }
                }
                if (channelCount > 256) {
                    showMessage(
                        String.format(
                            getString(
                                R.string.key_device_collect_channel_max
                            ), 256
                        )
                    )
                    // When the limit is exceeded, the popup closes as well as showing the message.
                    favoritePopWindow!!.dismiss()
                    return@setOnItemClickListener
                }
                val presenter = p as DeviceManagePresenter
                // The favorite's name is read from DeviceManager's list at the same position. This
                // relies on the adapter having been fed that list.
                presenter.addFavorite(
                    (DeviceManager.getFavoriteList()[position] as Favorites).favoritesName,
                    FavoriteAddCallback(device)
                )
            }
        }
    }

    /**
     * Requires mContext to be a BaseActivity and the device to be non-null; the cast and !! throw
     * otherwise.
     */
    override fun onShare(device: Device?) {
        DeviceHelper.getInstance().shareDevice(mContext as BaseActivity<*, *>, device!!.cid)
    }

    override fun createPresenter(): DeviceManagePresenter {
        return DeviceManagePresenter(DeviceManageModel(), this)
    }

    /**
     * Marks data as loaded so the next onResume skips its refresh, and publishes this fragment to
     * DeviceManageVariate through a weak reference.
     */
    override fun processLogic() {
        mIsHasLoadData = true
        DeviceManageVariate.setDeviceManageFragment(WeakReference(this))
        // A pending scan request from elsewhere in the app starts the add-device flow right away.
        if (AppVariate.getIsNeedJumpToScan()) {
            jumpToAddDeviceView()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        weak = WeakReference(activity)
    }

    /**
     * Show and hide transactions do not pause or resume a fragment, so this maps them onto onPause
     * and onResume. Any popups and shared dialogs are closed on both show and hide.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onPause()
        } else {
            onResume()
        }
        if (favoritePopWindow != null) {
            favoritePopWindow!!.dismiss()
        }
        if (pwIpSpeak != null) {
            pwIpSpeak!!.dismiss()
        }
        if (DialogUtils.mDialog != null) {
            DialogUtils.mDialog!!.dismiss()
        }
        DeviceHelper.getInstance().dismissDialog()
    }

    /**
     * Leaving the screen clears search focus, stops both pulls, and closes the operation popup and
     * the SFA dialog.
     */
    override fun onPause() {
        super.onPause()
        hideSearchView()
        binding?.apply {
            xrefreshview.stopRefresh()
            xrefreshview1.stopRefresh()
        }
        hideDeviceOperationPopWindow()
        if (dialog != null){
            dialog!!.dismiss()
        }
    }

    /**
     * The clear icon is hidden only when the search box is empty. Focus and the keyboard are
     * dropped in every case.
     */
    private fun hideSearchView() {
        binding?.apply {
            val trim = etDeviceSearch.text.toString()
            if (TextUtils.isEmpty(trim)) {
                ivClose.visibility = View.INVISIBLE
            }
            etDeviceSearch.clearFocus()
            hideSoftInput()
        }
    }

    /**
     * Starts a refresh on both views, whichever one is visible.
     */
    fun refresh() {
        binding?.apply {
            xrefreshview.startRefresh()
            xrefreshview1.startRefresh()
        }
    }

    /**
     * Delivered on the main thread by EventBus. Only the operation popup is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlarmPushEvent(event: HideAllDialogEvent?) {
        hideDeviceOperationPopWindow()
    }

    /**
     * Updates the cached device's disarm state and redraws its row. The position comes from
     * DeviceManager's list, so it matches mAdapter1's row only while both hold the same order. An
     * unknown uid is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceShadowArmingChangeEvent(event: MessageDeviceShadowArmingChangeEvent) {
        val device: Device? = DeviceManager.getDevice(event.uid)
        if (device != null) {
            device.disarmState = event.state
            val index = DeviceManager.getDeviceList().indexOf(device)
            showUpdateDevicePosition(index)
        }
    }

    /**
     * Does nothing while hidden. Otherwise it may start a refresh, then resets the one-shot flags.
     */
    override fun onResume() {
        super.onResume()
        if (isHidden) {
            return
        }
        // Example: right after processLogic the flag is true, so no refresh starts here; it is
        // then cleared and the next resume refreshes. A refresh also needs empty search text and
        // no pending return from talk.
        if (!mIsHasLoadData) {
            var text = binding?.etDeviceSearch?.text.toString();
            if (TextUtils.isEmpty(text) && !AppVariate.isDeviceToTalk) {
                if (!SpUtil.getInstance().isFoldDeviceListPic) {
                    binding?.apply {
                        xrefreshview.startRefresh()
                    }
                } else {
                    binding?.apply {
                        xrefreshview1.startRefresh()
                    }
                }
            }
        }
        // These one-shot flags are cleared on every visible resume, whether or not a refresh
        // started.
        AppVariate.isDeviceToTalk = false
        mIsToPreview = false
        mIsHasLoadData = false

        // Turns drag-layout pulling back on in case a drag ended without completeDrop.
        if (AppConfig.IS_SUPPORT_DRAG_DEV_LIST) {
            binding?.xrefreshview1?.setPullRefreshEnable(true)
        }
        if (AppVariate.getIsNeedJumpToScan()) {
            jumpToAddDeviceView()
        }
    }

    /**
     * On logout the shown lists are emptied through the normal update path, which also shows the
     * empty-list placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageAccountChangeEvent(event: MessageLoginOutEvent?) {
        LogUtil.i("=== 退出账号了 清除设备列表========")
        val deviceList: List<Device> = listOf()
        showUpdateDeviceListView(deviceList)
    }

    /**
     * EventBus picks between the two handlers of this name by parameter type. On a login change
     * the list adapter is cleared and the search reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageAccountChangeEvent(event: MessageLoginChangeEvent?) {
        mAdapter.clean()
        binding?.apply {
            etDeviceSearch?.setText("")
            etDeviceSearch?.clearFocus()
        }
    }

    /**
     * Forwards the add info with an empty Intent; nothing happens without the injected service.
     */
    override fun configureOffLine(info: DeviceAddInfo?) {
        deviceNetConfigService?.configureOffLine(mContext, Intent(), info)
    }

    /**
     * Dismisses only when the popup is showing.
     */
    override fun hideDeviceOperationPopWindow() {
        if (pwMoreOperation?.isShowing == true) {
            pwMoreOperation?.dismiss()
        }
    }

    override fun hideWakeDialog() {
        wakeDialog?.dismiss()
    }

    /**
     * Routes configuration either to deviceConfigService with type and extras, or by device kind.
     * A missing service is logged rather than reported to the user, and a detached fragment
     * returns early.
     */
    override fun jumpToDeviceConfigurationView(
        uId: String,
        useDeviceConfig: Boolean,
        deviceType: String,
        extra1: Int,
        extra2: Int
    ) {
        hideDeviceOperationPopWindow()
        val activity: FragmentActivity = activity ?: return
        if (useDeviceConfig) {
            deviceConfigService?.config(activity, uId, deviceType, extra1, extra2)
                ?: logI("not found device config service")
        } else {
            val device: Device? = DeviceManager.getDevice(uId)
            // Multi-IoT devices open the Flutter screen. The uid is stored on the
            // FlutterMethodCallHandler singleton before the launch.
            if (device != null && (device.isMultiFourIotForCategory || device.isMultiIotForCategory)) {
                FlutterMethodCallHandler.getInstance().uid = device.cid
                // withCachedEngine needs an engine already registered in FlutterEngineCache under
                // this id. setClass keeps the cached-engine extras but retargets the intent to
                // YourFlutterActivity.
                val intent = FlutterActivity.withCachedEngine("user_center_engine").build(activity)
                    .setClass(activity, YourFlutterActivity::class.java)
                activity.startActivity(intent)
            } else {
                deviceConfigIotService?.config(activity, uId)
                    ?: logI("not found device config iot service")
            }
        }
    }

    /**
     * Opens device details for a result; onActivityResult handles result codes 100 (preview) and
     * 101 (reload list).
     */
    override fun jumpToDeviceDetailView(uId: String) {
        hideDeviceOperationPopWindow()
        startActivityForResult(DeviceInfoActivity::class.java, REQUEST_CODE_DEVICE_INFO) { intent ->
            intent.putExtra("dev_uId", uId)
        }
    }

    /**
     * Runs DeviceHelper's share flow for the uid and, from its callback, opens the
     * share-management screen. The operation popup is closed right away, without waiting for the
     * callback.
     */
    override fun jumpToDeviceModifyPassword(uId: String) {
        DeviceHelper.getInstance().shareDevice(mContext as BaseActivity<*, *>, uId) { _ ->
            jumpToDeviceShareView(uId)
        }
        hideDeviceOperationPopWindow()
    }

    override fun jumpToDeviceShareView(uId: String) {
        hideDeviceOperationPopWindow()
        startActivity(DeviceShareManageActivity::class.java) { intent ->
            intent.putExtra("intent_device_uid", uId)
        }
    }

    override fun jumpToImportHsDev() {
        RouterCenter.navigationActivity(activity, "/deviceCompatHs/importActivity")
    }

    /**
     * Shared devices need type permission "4" and must not be flagged by the channel check before
     * the reminder screen opens. Unknown and owned devices go straight through.
     */
    override fun jumpToMessageReminderDetailView(uId: String?) {
        hideDeviceOperationPopWindow()
        val device: Device? = DeviceManager.getDevice(uId)
        if (device != null && device.isShareDevice) {
            val hasPermissionType = SharePermissionUtil.checkPermissionType(device, "4")
            val hasPermissionChannel = SharePermissionUtil.checkHavePermissionChannel(device, "4")
            if (!hasPermissionType) {
                showMessage(com.taltalia.core.R.string.key_download_nopermission)
                return
            }
            if (hasPermissionChannel) {
                showMessage(com.taltalia.core.R.string.sdk_err_share_no_period)
                return
            }
        }
        startActivity(MessageReminderDetailActivity::class.java) { intent ->
            intent.putExtra("dev_uId", uId)
        }
    }

    /**
     * The dialog is stored in dialog so onPause can close it.
     */
    override fun showDeviceSfaDialog(uId: String, attachId: Int, channelNo: Int) {
        dialog = MyDialog2(mContext)
        dialog?.apply {
            setTitle(R.string.taltalia_key_prompt)
            setMessage(R.string.key_sfa_setup_tip)
            setTextTipText(R.string.key_set_strong_password)
            setCheckBoxText(R.string.key_not_show_message)
            setPositiveClickListener(R.string.key_ok) {
                dismiss()
                hideDeviceOperationPopWindow()
                // The checkbox is read before p is called, so "don't show again" is saved even if
                // the setup request fails.
                if (this@apply.isChecked) {
                    SpUtil.getInstance().setShowSfaDeviceNoTip(true)
                }
                // Confirming asks p to set the SFA setup state to 1 for this attachment and
                // channel.
                p.setDeviceSfaSetupState(uId, 1, attachId, channelNo)
            }
            // The tip link leaves the dialog and opens the user-info modification route for this
            // device.
            setTipLayoutClickListener {
                dismiss()
                RouterCenter.navigationDeviceUserInfoActivity(mContext, "/deviceConfig/ModifyUserInfo", uId)
            }
            setNegativeClickListener(R.string.key_cancel) {
                dismiss()
            }
            show()
        }
    }

    /**
     * The entered password goes to the password-taking overload of deviceUnlock.
     */
    override fun showEnterUnlockPassword(device: Device, state: Int, doorId: Int) {
        val myUnlockDialog = MyUnlockDialog(mContext)
        myUnlockDialog.setOnUnlockListener { psd -> p.deviceUnlock(device, state, doorId, psd) }

        myUnlockDialog.show()
    }

    private fun showEnterAlarmPassword(
        device: Device,
        alarm: SubAlarm,
        aState: Int,
        channelNo: Int
    ) {
        val dialog = MyDialog2(mContext)
        dialog.setTitle(R.string.key_enter_password)
        // Input is capped at AppConst.PASSWORD_MAX_LENGTH and filtered with the "[<>]" pattern.
        dialog.setEtInputLimit(
            AppConst.PASSWORD_MAX_LENGTH,
            "[<>]"
        ) // 限制输入的字符
        dialog.setEditHintText(R.string.key_password_length_hint)
        // The dialog is dismissed before its text is read and passed to p.
        dialog.setPositiveClickListener(R.string.key_confirm) {
            dialog.dismiss()
            p.setAlarmStatus(device, alarm, aState, dialog.editText, channelNo)
        }
        dialog.setShowOrHideEdit(true)
        dialog.setNegativeClickListener(
            R.string.key_cancel
        ) { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Opens IpsTalkActivity directly once shared-device checks with permission code "5" pass,
     * following the same two forms as switchDeviceAlarmState. Owned devices skip the checks.
     */
    override fun showIpSpeakDeviceTalkPopWindow(device: Device) {
        if (device.isShareDevice) {
            if (device.isIpcOrIotOrFishEyeNoAttachDevice) {
                if (!TextUtils.isEmpty(device.permission)) {
                    val devicePermission: String = device.permission
                    if (!devicePermission.contains("5") && !devicePermission.contains("9999")) {
                        showMessage(getString(R.string.key_download_nopermission))
                        return
                    }
                }
                if (SharePermissionUtil.checkHavePermissionChannel(device, "5")) {
                    showMessage(getString(R.string.sdk_err_share_no_period))
                    return
                }
            } else {
                if (!SharePermissionUtil.checkPermissionType(device, "5")) {
                    showMessage(getString(R.string.key_download_nopermission))
                    return
                }
                if (SharePermissionUtil.checkHavePermissionChannel(device, "5")) {
                    showMessage(getString(R.string.sdk_err_share_no_period))
                    return
                }
            }
        }
        startActivity(IpsTalkActivity::class.java) { intent ->
            intent.putExtra("intent_device_uid", device.cid)
        }
    }

    /**
     * Each call builds a new popup and overwrites pwMoreOperation.
     */
    override fun showDeviceOperationPopWindow(device: Device, channelCount: Int, list: List<DeviceOperationItem>) {
        pwMoreOperation = object: BaseBottomPopupWindow(mContext) {
            override fun onCreateContentView(): View {
                return createDeviceOperationView(device , channelCount, list)
            }
        }
        pwMoreOperation?.show()
    }

    private fun showDeviceFunctionPopWindow(device: Device, view: View) {
    }

    /**
     * Ignored while hidden; onResume then refreshes when the fragment becomes visible. The UI work
     * is posted to the activity's UI thread and is skipped if the fragment is detached.
     */
    override fun showQueryDeviceListSucceedView(list: List<Device>) {
        LogUtil.i("show device list:" + list.size)
        if (isHidden) {
            return
        }
        activity?.runOnUiThread {
            // Both adapters get the same list; the placeholder is shown only for an empty one.
            if (list.isEmpty()) {
                mAdapter.refreshData(listOf())
                setData(listOf())
                binding?.apply { ivBackground.visibility = View.VISIBLE }
            } else {
                mAdapter.refreshData(list)
                setData(list)
                binding?.apply { ivBackground.visibility = View.GONE }
            }
            // Visibility is applied again from the persisted flag, so the list matches a fold
            // toggle made while loading.
            if (!SpUtil.getInstance().isFoldDeviceListPic) {
                binding?.xrefreshview?.visibility = View.VISIBLE
                binding?.xrefreshview1?.visibility = View.GONE
            } else {
                binding?.xrefreshview?.visibility = View.GONE
                binding?.xrefreshview1?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Unlike showQueryDeviceListSucceedView, this also runs while hidden, so logout and detail
     * results always reach the adapters.
     */
    override fun showUpdateDeviceListView(list: List<Device>) {
        LogUtil.i("show device list:" + list.size)
        activity?.runOnUiThread {
                mAdapter.refreshData(list)
                setData(list)
                if (list.size == 0) {
                    binding?.apply { ivBackground.visibility = View.VISIBLE }
                } else {
                    binding?.apply { ivBackground.visibility = View.GONE }
                }
        }
        if (!SpUtil.getInstance().isFoldDeviceListPic) {
            binding?.xrefreshview?.visibility = View.VISIBLE
            binding?.xrefreshview1?.visibility = View.GONE
        } else {
            binding?.xrefreshview?.visibility = View.GONE
            binding?.xrefreshview1?.visibility = View.VISIBLE
        }
    }

    override fun showQueryDeviceListFailView() {
        binding?.xrefreshview?.stopRefresh()
        binding?.xrefreshview1?.stopRefresh()
    }

    /**
     * Stores the new state on the cached device, redraws its row, and updates the operation popup
     * row at index channelNo.
     */
    override fun refreshDeviceSfaState(uId: String, state: Int, attachId: Int, channelNo: Int) {
        val device: Device? = DeviceManager.getDevice(uId)
        if (device != null) {
            device.shareAccessState = state
            val index = DeviceManager.getDeviceList().indexOf(device)
            showUpdateDevicePosition(index)
            val operationItem = deviceOperationAdapter?.getItem(channelNo)
            operationItem?.state = state
            deviceOperationAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Marks IP-added devices with a matching cid online (1) or offline (0) in both adapters' data.
     * Other devices are skipped.
     */
    override fun updateDevice(cid: String, isOnline: Boolean) {
        mAdapter1?.data?.apply {
            for (i in 0 until size) {
                val device = get(i)
                if (!device.isIpAdd || device.cid != cid) {
                    continue
                }
                device.devOnlineState = if (isOnline) 1 else 0
                binding?.apply {
                    // The notify is posted to the view, so it runs after the current frame rather
                    // than during the loop.
                    rvList.post {
                        mAdapter1?.notifyItemChanged(i)
                    }
                }
            }
        }
        mAdapter?.data?.apply {
            for (i in 0 until size) {
                val device = get(i)
                if (!device.isIpAdd || device.cid != cid) {
                    continue
                }
                device.devOnlineState = if (isOnline) 1 else 0
                binding?.apply {
                    devlist.post {
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * The RecyclerView gets a single-row update; the list adapter gets a full notify.
     */
    override fun showUpdateDevicePosition(index: Int) {
        mAdapter1?.apply { notifyItemChanged(index) }
        mAdapter.notifyDataSetChanged()
    }

    override fun useEventBus() = true

    private fun startDeviceSettingActivity(device: Device) {
        RouterServiceVdp.mDeviceSetting(DeviceSettingCallback(this, device))
    }


    override fun onStart() {
        super.onStart()
    }

    /**
     * Closes the popups and the shared DialogUtils dialog. The operation popup and SFA dialog are
     * already handled in onPause.
     */
    override fun onStop() {
        super.onStop()
        if (favoritePopWindow != null) {
            favoritePopWindow!!.dismiss()
        }
        if (pwIpSpeak != null) {
            pwIpSpeak!!.dismiss()
        }

        if (DialogUtils.mDialog != null) {
            DialogUtils.mDialog!!.dismiss()
        }
    }

    /**
     * Opens at most one confirmation at a time. The dialog cannot be cancelled, so mDialog is
     * reset only through one of its two buttons.
     */
    fun showSwitchDeviceArmingModeDialog(device: Device, configID: Int) {
        if (mDialog != null) {
            return
        }
        mDialog = MyDialog2(mContext)

        // Owned devices count as permitted. Shared ones need type permission "4" and no
        // channel-check flag.
        var hasPermission = false
        if (device.isShareDevice) {
            if (SharePermissionUtil.checkPermissionType(device, "4") && !SharePermissionUtil.checkHavePermissionChannel(
                    device,
                    "4"
                )
            ) {
                hasPermission = true
            }
        } else {
            hasPermission = true
        }

        mDialog?.apply {
            setTitle(R.string.taltalia_key_prompt)
            // The message is picked from three inputs: disarmState 0 or not, IPC versus other
            // devices, and permission. Example: a shared non-IPC device in state 0 without
            // permission gets the K9415 text.
            if (device.disarmState == 0) {
                if (!device.isIpcDevice && !device.isMultiIpcDevice) {
                    if (!hasPermission) {
                        setMessage(R.string.K9415_disarm_addnvrdisarmtip)
                    } else {
                        setMessage(R.string.K9411_disarm_nvrdisarmtip)
                    }
                } else {
                    if (!hasPermission) {
                        setMessage(R.string.K9413_disarm_addipcdisarmtip)
                    } else {
                        setMessage(R.string.K9409_disarm_ipcdisarmtip)
                    }
                }
            } else {
                if (!device.isIpcDevice && !device.isMultiIpcDevice) {
                    if (!hasPermission) {
                        setMessage(R.string.K9414_disarm_addnvrarmtip)
                    } else {
                        setMessage(R.string.K9410_disarm_nvrarmtip)
                    }
                } else {
                    if (!hasPermission) {
                        setMessage(R.string.K9412_disarm_addipcarmtip)
                    } else {
                        setMessage(R.string.K9408_disarm_ipcarmtip)
                    }
                }
            }
            setCheckBoxText(R.string.taltalia_key_noLongerRemind)
            setPositiveClickListener(R.string.key_confirm) {
                // Either button saves the "no longer remind" choice when it is checked; only
                // confirm asks p to switch.
                if (this@NewDeviceManageFragment.mDialog!!.isChecked) {
                    SpUtil.getInstance().setIsSwitchDeviceArmingModeNoTip(true)
                }
                p.switchDeviceArmingMode(device, configID)
                mDialog!!.dismiss()
                mDialog = null
            }
            setNegativeClickListener(R.string.key_cancel) {
                if (this@NewDeviceManageFragment.mDialog!!.isChecked) {
                    SpUtil.getInstance().setIsSwitchDeviceArmingModeNoTip(true)
                }
                this@NewDeviceManageFragment.mDialog!!.dismiss()
                mDialog = null
            }
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * The instance is stored so hideWakeDialog can close it; its own button also closes it.
     */
    override fun showWakeDialog() {
        wakeDialog = TipDialog(mContext)
        wakeDialog?.setTitle("唤醒中")
        wakeDialog?.setPositiveClickListener(R.string.key_confirm) {
            wakeDialog?.dismiss()
        }
        wakeDialog?.show()
    }

    override fun showTrackState(isTracking: Boolean) {
    }

    override fun showOrHideCSTimeoutHint(isShow: Boolean, stateCode: Int) {
    }

    /**
     * The device is looked up by uid when the user confirms, not when the dialog opens.
     */
    override fun showDeleteDeviceDialog(uId: String) {
        val dialog = MyDialog2(mContext)
        dialog.setMessage(R.string.key_delete_hint)
        dialog.setPositiveClickListener(R.string.key_confirm) {
            dialog.dismiss()
            hideDeviceOperationPopWindow()
            p.deleteDevice(DeviceManager.getDevice(uId))
        }
        dialog.setNegativeClickListener(R.string.key_cancel) { dialog.dismiss() }
        dialog.show()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showZoneAlarmSettingChange(index: Int) {
        showMessage(R.string.key_modify_success)
        mAdapter1?.notifyItemChanged(index)
    }

    /**
     * Known offline devices are refused. A uid missing from the map still goes on to the settings
     * route.
     */
    override fun showSetting(uId: String) {
        hideDeviceOperationPopWindow()
        val device: Device? = DeviceManager.getDeviceMap()[uId]
        if (device != null && !device.isShowOnline) {
            ToastUtils.showS(R.string.key_add_device_offline)
            return
        }
        RouterServiceVdp.mDeviceSetting(UidSettingCallback(this, uId))
    }

    override fun showSetLightSuccess(isOpen: Boolean) {
        showMessage(if (isOpen) R.string.key_shortcut_light_on else R.string.key_shortcut_light_off)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only RESULT_OK scans are read. qr_type 1 leads to manual add and 2 to share
            // handling; missing data gives a null type and matches neither.
            REQUEST_CODE_QR_SCAN -> if (resultCode == Activity.RESULT_OK) {
                val qrType = data?.getIntExtra("qr_type", -1)
                if (qrType == 1) {
                    val deviceBindQrCodeInfo = data.getParcelableExtra<DeviceAddInfo>("deviceBindQrCodeInfo")
                    if (deviceBindQrCodeInfo != null){
                        jumpToManualAddDeviceView(deviceBindQrCodeInfo)
                    }
                } else if (qrType == 2) {
                    val deviceShareInfo = data.getParcelableExtra<DeviceShareInfo>("device_share_info")
                    if (deviceShareInfo != null){
                        dealWithDeviceShareInfo(mContext, deviceShareInfo)
                    }
                }
            }

            REQUEST_CODE_DEVICE_INFO -> {
                // A result without data is ignored. Code 100 previews the returned uid; 101 shows
                // DeviceManager's current list again.
                if (null == data) return
                if (resultCode == 100) {
                    mIsToPreview = true
                    val uId = data.getSerializableExtra("dev_uId")
                    jumpToPreview(uId as String)
                } else if (resultCode == 101){
                    val deviceList: List<Device> = DeviceManager.getDeviceList()
                    showUpdateDeviceListView(deviceList)
                }
            }
        }
    }

    /**
     * Accepts a scanned share only when it matches the current login mode, is not the user's own
     * device, and carries a share code.
     */
    private fun dealWithDeviceShareInfo(context: Context, deviceShareInfo: DeviceShareInfo) {
        LogUtil.i("dealWithDeviceShareInfo: $deviceShareInfo")
        // the share must come from the current login mode
        if (SDKConfig.getLoginMode() != deviceShareInfo.getType()) {
            QvToastUtil.showL(R.string.key_share_not_support_hint)
            LogUtil.i("login mode different ,current mode:" + SDKConfig.getLoginMode() + "share from mode:" + deviceShareInfo.getType())
            return
        }

        val user = AppVariate.getUser()
        val currentAccount = user.account
        val ownerId = deviceShareInfo.ownerId

        // show toast current account and owner account equal
        if (!TextUtils.isEmpty(currentAccount) && TextUtils.equals(currentAccount, ownerId)) {
            // A share whose owner id equals the current account is refused; an empty account skips
            // this check.
            QvToastUtil.showL(R.string.key_share_device_failed_hint1)
            return
        }
        if (!TextUtils.isEmpty(deviceShareInfo.getShareCode())) {
            context.startActivity(Intent(context, ShareAcceptActivity::class.java).apply {
                putExtra("device_share_info", deviceShareInfo)
            })
        }
    }

    /**
     * The first call builds the popup at two fifths of screen height (a 2000 px screen gives 800).
     * Later calls reuse it and refresh the list and click handler for the new device.
     */
    private fun showCollectPopWindow(device: Device) {
        if (null == favoritePopWindow) {
            favoritePopWindow = object: BaseBottomPopupWindow(mContext) {
                override fun onCreateContentView(): View {
                    return createFavoriteView(device)
                }
            }

            favoritePopWindow?.apply {
                setHeight(AppVariate.getScreenHeight() * 2 / 5)
                show()
            }
        } else {
            notifyFavoriteData(device)
            favoritePopWindow!!.show()
        }
    }
}
