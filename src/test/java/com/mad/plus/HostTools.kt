package com.mad.plus

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Prints [text] as a QR code into a PNG file, as a label or a phone screen shows it to a camera. */
fun qrPicture(text: String, file: File = File.createTempFile("qrcode", ".png")): File {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
    val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
    ImageIO.write(image, "png", file)
    return file
}

/** A finger on the list's row [from] by its handle (the view with id [handleId]), moved onto row [to] and lifted. */
fun dragRow(list: ViewGroup, handleId: Int, from: Int, to: Int) {
    val handle = list.getChildAt(from).findViewById<View>(handleId)
    val x = handle.left + handle.width / 2f
    val fromY = list.getChildAt(from).top + handle.top + handle.height / 2f
    val toY = list.getChildAt(to).top + list.getChildAt(to).height / 2f
    val time = SystemClock.uptimeMillis()
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to fromY, MotionEvent.ACTION_MOVE to toY, MotionEvent.ACTION_UP to toY)) {
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }
}
