/*
 * Shows a device's QR code and lets the user save it as a picture. setListener checks the network
 * and asks the presenter for the code content by uid. showQrCodeInfo keeps that text in
 * qrcodeInfo, encodes it with ZXing into a square bitmap as wide as the image view, and shows or
 * hides the image, hint and save button depending on whether encoding worked. The save button
 * encodes qrcodeInfo again, writes the bitmap to the album folder and registers the file with the
 * media store, while hideView and showView swap between the content and the network-unavailable
 * panel, whose retry button queries again.
 */
package com.taltalia.eye.device.config.iot.ui.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.taltalia.common.base.App
import com.taltalia.eye.device.config.iot.R
import com.taltalia.eye.device.config.iot.databinding.DciActivityDeviceQrcodeBinding
import com.taltalia.eye.device.config.iot.ui.contract.DeviceQrCodeContract
import com.taltalia.eye.device.config.iot.ui.model.DeviceQrCodeModel
import com.taltalia.eye.device.config.iot.ui.presenter.DeviceQrCodePresenter
import com.taltalia.eye.device.manage.common.BaseDeviceActivity
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.util.ImageUtil
import com.taltalia.qvlib.util.QvMediaStoreUtil
import com.taltalia.qvlib.util.QvNetUtil
import com.taltalia.qvweb.device.bean.json.respond.DeviceNightVisionContent
import java.io.File
import java.util.Hashtable

class DeviceQRCodeActivity : BaseDeviceActivity<DciActivityDeviceQrcodeBinding, DeviceQrCodeContract.Presenter>(),
    DeviceQrCodeContract.View {

    private var deviceNightVisionContent : DeviceNightVisionContent? = null
    override fun createPresenter(): DeviceQrCodeContract.Presenter = DeviceQrCodePresenter(DeviceQrCodeModel(), this)
    override fun getViewBinding(): DciActivityDeviceQrcodeBinding = DciActivityDeviceQrcodeBinding.inflate(inflater)
    /**
     * Content of the last query, empty until showQrCodeInfo runs; the save button encodes whatever
     * it holds at that moment.
     */
    var qrcodeInfo :String = ""

    /**
     * 将矩阵转换为位图 true 为透明 false 为白色
     */
    private fun toBitmap(matrix: BitMatrix): Bitmap {
        // Maps each module to one ARGB pixel: a set module becomes 0 (fully transparent) and any
        // other becomes -1 (0xFFFFFFFF, opaque white).
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        // 下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Row-major index: with width 200, module (x=3, y=2) lands at 2*200+3 = 403.
                pixels[y * width + x] = if (matrix[x, y]) 0 else -1
            }
        }
        val bitmap: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals width because pixels stores the rows back to back with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    override fun finishActivity(){
        finish()
    }

    /**
     * 生成二维码
     */
    fun getQRCode(content: String?, widthPix: Int, heightPix: Int): Bitmap? {
        // Returns null instead of throwing when ZXing rejects the content or the size, so each
        // caller must handle a missing bitmap.
        try {
            val qrParam: MutableMap<EncodeHintType, Any> = Hashtable()
            // 指定字符编码
            qrParam[EncodeHintType.CHARACTER_SET] = "UTF-8"
            // MARGIN 控制二维码四条边的边距
            qrParam[EncodeHintType.MARGIN] = 1
            // 生成二维矩阵
            // BarcodeFormat 指定了生成二维码的算法，此处是 QR_CODE，还可以是其他码型
            val matrrix = MultiFormatWriter().encode(
                content, BarcodeFormat.QR_CODE, widthPix, heightPix, qrParam
            )
            return toBitmap(matrrix)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return null
    }

    override fun hideView() {
        binding.run {
            svWindow.visibility = View.GONE
            clNetworkUnavailable.root.visibility = View.VISIBLE
        }
    }
    override fun initView(bundle: Bundle?) {
        setTitlebar(getString(R.string.K11598_RemoteConfiguration_DeviceTag))
        uid = intent.getStringExtra("intent_device_uid").toString()
        binding.let {
            it.btSave.setOnClickListener {
                // Passing the width for both sides gives a square code; the bitmap is rebuilt from
                // qrcodeInfo rather than taken from the image view.
                val qrcode =  getQRCode(qrcodeInfo, binding.imageViewCrop.width, binding.imageViewCrop.width)
                val fileName = DeviceHelper.GetSavePictureFileOrCodeName(System.currentTimeMillis(), uid, "1")
                val isSaveSuccess = ImageUtil.saveBitmap(qrcode, AppVariate.getAlbumPath(), fileName)

                val filePath = File(AppVariate.getAlbumPath(),fileName)
                // The media store is told about the file only after the write succeeded; otherwise
                // the failed result is kept and the fail message is shown.
                val boolean = if(isSaveSuccess) QvMediaStoreUtil.SaveFile(App.instances, filePath) else isSaveSuccess
                showMessage(getString(if(boolean) R.string.key_save_success else R.string.key_save_fail))
            }

            it.clNetworkUnavailable.btRetry1.setOnClickListener {
                // Retry checks the network first and, when offline, stays on the panel with a
                // message.
                if(!QvNetUtil.isNetworkConnected(mContext)){
                    showMessage (R.string.key_network_unavailable)
                    return@setOnClickListener
                }
                p.queryQrCode(uid)
            }
        }
    }

    override fun setListener() {
        // Consuming every touch on the unavailable panel stops taps from reaching the views
        // beneath.
        binding.clNetworkUnavailable.clNetworkUnavailable.setOnTouchListener { _, _ -> true }
        // When offline at start, the message and panel are shown and no query is made.
        if(!QvNetUtil.isNetworkConnected(mContext)){
            showMessage (R.string.key_network_unavailable)
            hideView()
            return
        }
        p.queryQrCode(uid)
    }

    override fun showQrCodeInfo(content: String) {
        qrcodeInfo = content
        var qrcode =  getQRCode(content, binding.imageViewCrop.width, binding.imageViewCrop.width)

        qrcode?.let {
            binding.imageViewCrop.setImageBitmap(qrcode)
            binding.imageViewCrop.visibility = View.VISIBLE
            binding.tvHint.visibility = View.VISIBLE
            binding.btSave.visibility = View.VISIBLE
        }

        // If encoding failed, the image, hint and save button are all hidden, so a save cannot
        // start without a bitmap.
        if(qrcode == null){
            binding.imageViewCrop.visibility = View.GONE
            binding.tvHint.visibility = View.GONE
            binding.btSave.visibility = View.GONE
        }
    }

    override fun showView() {
        binding.run {
            svWindow.visibility = View.VISIBLE
            clNetworkUnavailable.root.visibility = View.GONE
        }
    }

}
