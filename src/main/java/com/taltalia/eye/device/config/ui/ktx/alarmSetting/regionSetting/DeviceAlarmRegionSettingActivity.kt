/*
 * Shows a device's alarm detection region as an editable grid over its preview, loads the grid
 * from one of three sources and writes the edited grid back to the same source. The source is
 * chosen the same way in initData and on save: the Flutter jump flag first, then a non-empty
 * device type, else the motion detection info. Each source keeps the grid as rows of single-digit
 * cells, either int arrays or strings, and the activity turns them into a grid of one-character
 * strings. Preview playback starts in onStart and stops in onStop, and observers on the view
 * model's LiveData drive the play button, spinner, status text and grid visibility.
 */
package com.taltalia.eye.device.config.ui.ktx.alarmSetting.regionSetting

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.taltalia.eye.device.config.R
import com.taltalia.eye.device.config.databinding.ActivityDeviceAlarmRegionBinding
import com.taltalia.eye.device.config.model.DeviceAlarmMotionDetection
import com.taltalia.eye.device.config.model.DeviceManageVariates
import com.taltalia.eye.device.ktx.base.BaseDeviceVMActivity
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.helper.FlutterMethodCallHandler
import com.taltalia.eye.publico.listener.impl.OrientationEventListenerImpl
import com.taltalia.eye.publico.util.BarUtils
import com.taltalia.eye.publico.util.SDCardUtils
import com.taltalia.qvlib.util.ScreenUtil
import com.taltalia.qvmvvm.core.base.KtxBaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

@Route(path = "/deviceConfig/AlarmRegionSetting")
class DeviceAlarmRegionSettingActivity :
    BaseDeviceVMActivity<ActivityDeviceAlarmRegionBinding>() {

    /**
     * Supplied through the Koin viewModel delegate, and also returned as the base view model and
     * by startObserve.
     */
    private val viewModel: DeviceAlarmRegionViewModel by viewModel()
    /**
     * Default grid size, overwritten in initData from whichever source is chosen.
     */
    private var rowNum: Int = 18
    private var colNum: Int = 22
    private var uId: String? = null
    private var orientationEventListener: OrientationEventListenerImpl? = null
    private var channelId = "1"
    private var deviceType = ""
    private var flutterJump = false
    /**
     * Used as the grid panel's start margin in landscape.
     */
    private val statusBarHeight = BarUtils.getStatusBarHeight()

    override fun getViewBinding(): ActivityDeviceAlarmRegionBinding =
        ActivityDeviceAlarmRegionBinding.inflate(layoutInflater)

    override fun getBaseViewModel(): BaseDeviceViewModel {
        return viewModel
    }

    /**
     * Reads the intent extras that initData and the save handler branch on, so it must run before
     * initData.
     */
    private fun initBgcView() {
        uId = intent.getStringExtra("intent_device_uid")
        channelId = intent.getStringExtra("push_channel_id") ?: "1"
        deviceType = intent.getStringExtra("intent_device_type") ?: ""
        flutterJump = intent.getBooleanExtra("intent_flutter_jump_region", false)
        // The thumbnail file is keyed by uid and channel, e.g. uid "abc" on channel "1" gives
        // "abc_1".
        val path = SDCardUtils.getSdCardThumbnailPath("${uId}_${channelId}")
        if (File(path).exists()) {
            // Caching is off, so a thumbnail rewritten on disk is reloaded rather than served from
            // a stale cache.
            Glide.with(mContext)
                .load(path)
                .error(com.taltalia.core.R.color.grey)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivImage)
        } else {
            binding.ivImage.setBackgroundColor(Color.GRAY)
            binding.ivImage.scaleType = ImageView.ScaleType.FIT_XY
        }
        // Runs after initView has created the listener, so the flag lands on that instance.
        orientationEventListener?.isPortrait = false
    }

    /**
     * Joins each row of ints into one string, e.g. [[1,0],[0,1]] becomes ["10","01"].
     */
    fun convert(array: Array<IntArray>): List<String> {
        return array.map {
            it.joinToString("")
        }
    }

    /**
     * Throws a NullPointerException through the !! operators if the chosen source or its region is
     * absent.
     */
    override fun initData() {
        val regionDataAsList = when {
            flutterJump -> {
                rowNum = FlutterMethodCallHandler.getInstance().alarmInfo?.region?.rowNum!!
                colNum = FlutterMethodCallHandler.getInstance().alarmInfo?.region?.colNum!!
                convert(FlutterMethodCallHandler.getInstance().alarmInfo?.region?.data!!)
            }
            !TextUtils.isEmpty(deviceType) -> {
                rowNum = DeviceManageVariates.alarmConfig?.region?.rowNum!!
                colNum = DeviceManageVariates.alarmConfig?.region?.colNum!!
                convert(DeviceManageVariates.alarmConfig?.region?.data!!)
            }
            else -> {
                // This source already holds rows as strings, so no conversion is needed.
                val alarmMotionBean = DeviceAlarmMotionDetection.qvAlarmMotionDetectionVInfo!!
                rowNum = alarmMotionBean.regionRowNum
                colNum = alarmMotionBean.regionColNum
                val list = alarmMotionBean.regionDataList
                list
            }
        }
        viewModel.initData(binding.msvMain, channelId)

        // Precondition: the row list needs at least rowNum entries and each row at least colNum
        // characters, or indexing throws. Extra rows or characters are ignored.
        var regionData = Array(rowNum) { Array(colNum) { "" } }
        val temp = regionDataAsList.toTypedArray()
        for (i in 0 until rowNum) {
            for (j in 0 until colNum) {
                // Splits a row string into one-character cells, e.g. "101" gives "1", "0", "1".
                regionData[i][j] = temp[i].toCharArray()[j].toString()
            }
        }
        binding.rsvMain.setData(regionData)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Created before initBgcView, which sets a flag on this listener.
        orientationEventListener = OrientationEventListenerImpl(this).apply {
            isAutoRotateEnable = true
        }
        initBgcView()
        // Manual restart of playback, in addition to the automatic start in onStart.
        binding.ivPlay.setOnClickListener {
            viewModel.play(true)
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.ivSave.setOnClickListener {

            // One builder is shared by all rows and cleared before each one.
            val sb = StringBuilder()
            if (flutterJump) {
                val list = mutableListOf<String>()
                val regionData = binding.rsvMain.getData()
                val regionSize = regionData.size
                for (i in 0 until regionSize) {
                    sb.clear()
                    // Concatenates a row's cells back into a string, e.g. cells "1","0","1" give
                    // "101".
                    regionData[i].map {
                        sb.append(it.toString())
                    }
                    list.add(sb.toString())
                }
                // Each character is turned back into an int, so every cell must hold a single
                // decimal digit or toInt throws NumberFormatException.
                FlutterMethodCallHandler.getInstance().alarmInfo?.region?.data =
                    list.map { it.map { subItem -> subItem.toString().toInt() }.toIntArray() }
                        .toTypedArray()
                FlutterMethodCallHandler.getInstance().alarmInfo?.region?.data?.let {
                    // Only the Flutter path passes true as the second argument.
                    viewModel.save(it, true)
                }
            } else if (!TextUtils.isEmpty(deviceType)) {
                val list = mutableListOf<String>()
                val regionData = binding.rsvMain.getData()
                val regionSize = regionData.size
                for (i in 0 until regionSize) {
                    sb.clear()
                    regionData[i].map {
                        sb.append(it.toString())
                    }
                    list.add(sb.toString())
                }

                // Same digit conversion as the Flutter path, but written into the shared device
                // config.
                DeviceManageVariates.alarmConfig?.region?.data =
                    list.map { it.map { subItem -> subItem.toString().toInt() }.toIntArray() }
                        .toTypedArray()
                DeviceManageVariates.alarmConfig?.region?.data?.let {
                    viewModel.save(it)
                }
            } else {
                val list = mutableListOf<String>()
                val regionData = binding.rsvMain.getData()
                val regionSize = regionData.size
                for (i in 0 until regionSize) {
                    sb.clear()
                    regionData[i].map {
                        sb.append(it.toString())
                    }
                    list.add(sb.toString())
                }
                val info = DeviceAlarmMotionDetection.qvAlarmMotionDetectionVInfo
                // Stores the row strings as they are, without converting them to ints.
                info?.regionDataList = list
                val alarmMotionDetectionVInfo = DeviceAlarmMotionDetection.qvAlarmMotionDetectionVInfo
                // Nothing is saved when no motion detection info is loaded.
                if (alarmMotionDetectionVInfo != null) {
                    viewModel.saveAlarmMotionDetectionContentSupportMutex(alarmMotionDetectionVInfo)
                }
            }
        }
        // The radio group switches the grid's edit mode between selecting and clearing cells.
        binding.rgGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_select) {
                binding.rsvMain.setAdjustSelect(true)
            } else if (checkedId == R.id.rb_unselect) {
                binding.rsvMain.setAdjustSelect(false)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape switches to the full-screen layout, any other orientation to the normal one.
        showOrHideFullScreenView(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forces portrait so the orientation change does not carry over to the next screen, then
        // stops the sensor listener.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        orientationEventListener?.disable()
    }

    override fun onStart() {
        super.onStart()
        // Playback is tied to visibility: it starts when the activity becomes visible and stops in
        // onStop.
        viewModel.play(true)
    }

    override fun onStop() {
        super.onStop()
        viewModel.play(false)
    }

    /**
     * In full screen the grid takes touch input and the left panel gets width 0 with weight 9, so
     * its width comes from its share of the LinearLayout's weight. Otherwise it fills the width at
     * a fixed 260dp height.
     */
    fun showOrHideFullScreenView(fullScreen: Boolean) {
        val rlp: LinearLayout.LayoutParams
        if (fullScreen) {
            binding.rsvMain.onTouch(true)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            rlp = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            rlp.marginStart = statusBarHeight
            rlp.weight = 9f
        } else {
            binding.rsvMain.onTouch(false)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            rlp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(mContext, 260f)
            )
            rlp.marginStart = 0
        }
        binding.clLeft.layoutParams = rlp
        // One WRAP_CONTENT params object is shared by the video view and the grid view, so both
        // size to their content.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.msvMain.layoutParams = layoutParams
        binding.rsvMain.layoutParams = layoutParams
    }

    override fun startObserve(): KtxBaseViewModel {
        with(viewModel) {
            playState.observe(this@DeviceAlarmRegionSettingActivity) {
                when (it) {
                    // State 0 shows the spinner and hides the play button.
                    0 -> {
                        binding.ivPlay.isVisible = false
                        binding.pbLoad.isVisible = true
                    }
                    // State 1 hides the spinner, the play button and the thumbnail image.
                    1 -> {
                        binding.ivPlay.isVisible = false
                        binding.pbLoad.isVisible = false
                        binding.ivImage.isVisible = false
                    }
                    // State 2 shows the play button again.
                    2 -> {
                        binding.ivPlay.isVisible = true
                        binding.pbLoad.isVisible = false
                    }
                }
                // The region grid is hidden only while loading (0) or stopped (2)
                binding.rsvMain.isVisible = it != 0 && it != 2
            }

            previewState.observe(this@DeviceAlarmRegionSettingActivity) {
                val tvStatus = binding.tvStatus
                val context = this@DeviceAlarmRegionSettingActivity
                // Visibility is reset on every update, so a status that hid the text does not keep
                // later messages hidden.
                tvStatus.isVisible = true
                when (it) {
                    -101 -> {
                        tvStatus.text = ""
                    }
                    -100 -> {
                        tvStatus.text = ""
                        tvStatus.isVisible = false
                    }
                    2 -> {
                        tvStatus.text = context.getString(R.string.key_connecting)
                    }
                    3 -> {
                        tvStatus.text = context.getString(R.string.key_media_connectdevicefail)
                    }
                    4 -> {
                        tvStatus.isVisible = false
                    }
                    // 5 and 6 change nothing, so the previous message stays on screen.
                    5, 6 -> {
                    }
                    19 -> {
                        tvStatus.text = context.getString(R.string.key_buffering)
                    }
                    // 101 and 102 show the same offline message.
                    101 -> {
                        tvStatus.text = context.getString(R.string.key_device_offline)
                    }
                    102 -> {
                        tvStatus.text = context.getString(R.string.key_device_offline)
                    }
                    103 -> {
                        tvStatus.text = context.getString(R.string.taltalia_key_devicebusy)
                    }
                    -37 -> {
                        tvStatus.text = context.getString(R.string.key_preview_status_camera_close)
                    }
                    104 -> {
                        tvStatus.text = context.getString(R.string.key_connect_timeout)
                    }
                    else -> tvStatus.text =
                        context.getString(R.string.key_media_connectdevicefail) + ": " + it
                }
            }

            saveState.observe(this@DeviceAlarmRegionSettingActivity) {
                // Only a successful save shows a message; false is ignored.
                if (it) {
                    showMessage(R.string.taltalia_key_savesuccessfully)
                }
            }
        }
        return viewModel
    }
}
