package com.mad.plus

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
