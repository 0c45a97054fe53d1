/*
 * Downloads a recorded video segment from a device as one task in a download queue. A
 * QvSearchParam drives the task: it comes from setSearchParam for a new task, or restore rebuilds
 * it from fields saved in dataBean. init names the file and its display title, copies the search
 * fields into generic dataBean slots and calls initData, which creates the SDK downloader writing
 * into a cache folder and connects its callbacks. On SDK success the cached file is moved to its
 * final path on an IO coroutine, and the status and listeners are then updated on the main thread.
 * setSearchParam must be called before init; otherwise init does nothing and no downloader is
 * created.
 */
package com.taltalia.eye.publico.entity.download

import com.taltalia.common.base.logE
import com.taltalia.common.base.logI
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.file.trans.api.IQvFileTransfer
import com.taltalia.file.trans.api.QvFileTransListener
import com.taltalia.openapi.QvFileTransferSDK
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.qvlib.util.QvDateUtil
import com.taltalia.qvplayer.publico.entity.QvDateTime
import com.taltalia.qvplayer.publico.entity.QvSearchParam

import java.io.File
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 远程下载任务类
 */
class RemoteVideoDownloadTask : BaseDownloadTask() {

    /**
     * This stays null until initData creates it, and start and stop do nothing while it is null.
     */
    private var fileTransfer: IQvFileTransfer? = null
    private var searchParam: QvSearchParam? = null

    /**
     * progress and maxProgress mirror the last SDK onProgress values and start at 0 of 100.
     */
    private var progress = 0
    private var maxProgress = 100
    /**
     * The value is -1 until the SDK reports a failure.
     */
    private var failCode = -1

    internal var fileTransListener: IDownloadTask.TransListener? = null
    internal var downloadResultListener: SimpleLoadListener? = null

    override fun init() {
        super.init()
        dataBean.type = 0

        searchParam?.run {
            val fileName = dataBean.fileName
            // An existing file name is kept, so naming runs only for a task without one.
            if (fileName.isNullOrEmpty()) {
                val startTime = startTime.parseTime()
                val saveVideoFileName = DeviceHelper.GetSaveVideoFileName(startTime, dataBean.uid, dataBean.subCode)
                dataBean.fileName = saveVideoFileName
                dataBean.fileTime = startTime
                val device = DeviceManager.getDevice(dataBean.uid)
                // The title is "<deviceName> (yyyy-MM-dd HH:mm:ss)" for a VDP device. For a
                // multi-four IoT sub-device it is "<deviceName>: <subName> (time)", for other
                // sub-devices "<subName> (time)", and the bare time when no sub-device is found.
                if (device?.isVdpDevice == true) {
                    dataBean.name = device.deviceName + " (" + QvDateUtil.date2Str(Date(startTime), "yyyy-MM-dd HH:mm:ss") + ")"
                } else {
                    val subDevice = DeviceManager.getSubDevice(dataBean.uid, dataBean.subCode)
                    if (subDevice != null) {
                        if (subDevice.device?.isMultiFourIotForCategory == true) {
                            dataBean.name = subDevice.device.deviceName + ": " + subDevice.name + " (" + QvDateUtil.date2Str(Date(startTime), "yyyy-MM-dd HH:mm:ss") + ")"
                        } else {
                            dataBean.name = subDevice.name + " (" + QvDateUtil.date2Str(Date(startTime), "yyyy-MM-dd HH:mm:ss") + ")"
                        }

                    } else
                        dataBean.name = QvDateUtil.date2Str(Date(startTime), "yyyy-MM-dd HH:mm:ss")
                }
            }

            // restore reads these slots back in the same order to rebuild searchParam, so the two
            // places must stay in step.
            dataBean.intArg1 = mediaType
            dataBean.intArg2 = recordType
            dataBean.intArg3 = streamType
            dataBean.intArg4 = chNo
            // The times are stored as XML strings, which restore turns back into QvDateTime.
            dataBean.stringArg1 = this.startTime.parseXml()
            dataBean.stringArg2 = this.endTime.parseXml()
        }
        initData()
    }

    /**
     * This works like init() but takes the file name, fileTime and title from the given time. It
     * has no multi-four IoT prefix, and the saved range still comes from searchParam's own start
     * and end times.
     */
    override fun init(time: QvDateTime) {
        super.init()
        dataBean.type = 0

        searchParam?.run {
            val fileName = dataBean.fileName
            if (fileName.isNullOrEmpty()) {
                val startTime = time.parseTime()
                val saveVideoFileName = DeviceHelper.GetSaveVideoFileName(startTime, dataBean.uid, dataBean.subCode)
                dataBean.fileName = saveVideoFileName
                dataBean.fileTime = startTime
                val device = DeviceManager.getDevice(dataBean.uid)
                if (device?.isVdpDevice == true) {
                    dataBean.name = device.deviceName + " (" + QvDateUtil.date2Str(Date(startTime), "yyyy-MM-dd HH:mm:ss") + ")"
                } else {
                    val subDevice = DeviceManager.getSubDevice(dataBean.uid, dataBean.subCode)
                    if (subDevice != null) {
                        dataBean.name = subDevice.name + " (" + QvDateUtil.date2Str(Date(startTime), "yyyy-MM-dd HH:mm:ss") + ")"
                    } else
                        dataBean.name = QvDateUtil.date2Str(Date(startTime), "yyyy-MM-dd HH:mm:ss")
                }
            }

            dataBean.intArg1 = mediaType
            dataBean.intArg2 = recordType
            dataBean.intArg3 = streamType
            dataBean.intArg4 = chNo
            dataBean.stringArg1 = this.startTime.parseXml()
            dataBean.stringArg2 = this.endTime.parseXml()
        }
        initData()
    }

    /**
     * If searchParam is null no downloader is created, fileTransfer keeps its previous value, and
     * the error is logged only when that value is also null.
     */
    private fun initData() {
        searchParam?.let { searchParam ->
            fileTransfer = QvFileTransferSDK.getInstance().createDeviceFileDownloader(
                dataBean.uid,
                AppVariate.remoteVideoDownloadCachePath,
                dataBean.fileName,
                searchParam
            )
        }

        fileTransfer?.let {
            it.setFileTransListener(object : QvFileTransListener {
                override fun onSuccess() {
                    // The file copy runs off the main thread.
                    GlobalScope.launch(Dispatchers.IO) {
                        // Move the finished video from the download cache to its final path
                        val cacheFile = File(AppVariate.remoteVideoDownloadCachePath + dataBean.fileName)
                        // A missing cache file counts as already moved. Otherwise success means
                        // only that copying and deleting did not throw, so a false result from
                        // delete is still success.
                        val copied = !cacheFile.exists() || runCatching {
                            // Overwrite is on, so an existing file at the final path,
                            // dataBean.path plus fileName, is replaced.
                            cacheFile.copyTo(File(filePath), true)
                            cacheFile.delete()
                        }.isSuccess
                        // The status change and listener calls happen on the main thread. On
                        // success only downloadResultListener hears about it, with code 0.
                        withContext(Dispatchers.Main) {
                            if (copied) {
                                // This class sets status 3 after a successful move and 4 after any
                                // failure.
                                dataBean.downloadStatus = 3
                                update()
                                downloadResultListener?.onResult(0)
                            } else {
                                dataBean.downloadStatus = 4
                                update()
                                // This passes the last SDK failure code, which is -1 if the SDK
                                // never called onFail.
                                fileTransListener?.onFail(failCode)
                                downloadResultListener?.onResult(failCode)
                            }
                        }
                    }
                }

                override fun onTransBitrate(byte: Int) {
                    fileTransListener?.onTransBitrate(byte)
                }

                override fun onFail(code: Int) {
                    // The code is stored so that getFailCode and the failure path in onSuccess can
                    // report it later.
                    failCode = code
                    dataBean.downloadStatus = 4
                    update()
                    fileTransListener?.onFail(code)
                    downloadResultListener?.onResult(code)
                }

                override fun onStart() {
                    fileTransListener?.onStart()
                }

                override fun onStop() {
                    fileTransListener?.onStop()
                }

                override fun onProgress(progress: Int, maxProgress: Int) {
                    // The labels are needed because the callback parameters hide the task's fields
                    // of the same names.
                    this@RemoteVideoDownloadTask.progress = progress
                    this@RemoteVideoDownloadTask.maxProgress = maxProgress
                    fileTransListener?.onProgress(progress, maxProgress)
                }
            })
        }
            ?: logE("fileTransfer is null!")
    }

    override fun prepare() {
        super.prepare()
        // Listeners hear onStart when the task is prepared, before the transfer itself is started.
        fileTransListener?.onStart()
    }

    override fun start() {
        super.start()
        fileTransfer?.start()
    }

    override fun stop() {
        super.stop()
        fileTransfer?.stop()
    }

    override fun delete() {
        super.delete()
        // Only an unfinished download leaves a partial file in the cache folder, and that file is
        // removed.
        if (!isDownloadSuccess) {
            val fileUrl = AppVariate.remoteVideoDownloadCachePath + dataBean.fileName
            val file = File(fileUrl)
            if (file.exists()) {
                file.delete()
                logI("delete local file: $filePath")
            }
        }

        // Detaching the listener stops later SDK callbacks from changing this deleted task.
        fileTransfer?.setFileTransListener(null)
    }

    override fun getFilePath(): String {
        // This is the final destination. The cache copy has the same file name under the cache
        // path.
        return dataBean.path + dataBean.fileName
    }

    override fun getProgress(): Int {
        return progress
    }

    override fun getMaxProgress(): Int {
        return maxProgress
    }

    override fun getFailCode(): Int {
        return failCode
    }

    override fun restore(bean: DownloadTaskBean) {
        super.restore(bean)
        // This rebuilds the search from the slots that init filled. Naming is not run again, and
        // the saved fileName is reused.
        searchParam = QvSearchParam().apply {
            mediaType = dataBean.intArg1
            recordType = dataBean.intArg2
            streamType = dataBean.intArg3
            chNo = dataBean.intArg4
            startTime = QvDateTime(dataBean.stringArg1)
            endTime = QvDateTime(dataBean.stringArg2)
            subCode = dataBean.subCode
        }
        initData()
    }

    override fun setFileTransListener(fileTransListener: IDownloadTask.TransListener?) {
        // A null value silences progress and failure callbacks, but the status is still updated.
        this.fileTransListener = fileTransListener
    }

    override fun setDownloadResultListener(downloadResultListener: SimpleLoadListener?) {
        this.downloadResultListener = downloadResultListener
    }

    override fun getInfo(): String {
        return dataBean.name
    }

    fun getSearchParam(): QvSearchParam? {
        return searchParam
    }

    fun setSearchParam(searchParam: QvSearchParam?) {
        this.searchParam = searchParam
    }

}
