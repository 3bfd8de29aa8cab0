/*
 * Reads a QR code from an image at a content Uri. Bounds are read first, inSampleSize grows while
 * the size estimate exceeds the limit, and an RGB_565 bitmap is then handed to a ZXing
 * QRCodeReader. A null Uri, null stream or failed read yields null.
 */
package com.dalmeto.sdk.scanlogin.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.google.zxing.BinaryBitmap
import com.google.zxing.LuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.dalmeto.sdk.util.context
import java.io.FileNotFoundException

object QrcodeUtil {
    //对二维码图片做解码

    private const val SIZE_10M = 1024 * 1024 * 10

    /**
     * 对图片 进行解码
     * Uri 需要申请read权限 可以兼容 File和exiting Bitmap
     *
     * 解码达到 10M 进行缩小
     */
    @Throws(FileNotFoundException::class)
    fun decode(uri: Uri?): Result? {
        uri ?: return null

        var options = BitmapFactory.Options()
        options.inJustDecodeBounds = true

        options.inSampleSize = 1

        decodeBitmap(uri, options)
        // Check for the size to be smaller or equal to 10M
        while (options.outWidth * options.outHeight * 2 > SIZE_10M) {
            options.inSampleSize *= 2
            decodeBitmap(uri, options)
        }
        options.inJustDecodeBounds = false
        options.inPreferredConfig = Bitmap.Config.RGB_565

        // This pass decodes real pixels with the sample size reached above.
        return decode(decodeBitmap(uri, options))
    }

    //对图片 进行解码
    @Throws(FileNotFoundException::class)
    private fun decodeBitmap(uri: Uri, options: BitmapFactory.Options): Bitmap? {
        // A null stream from the resolver makes this return null. The stream is closed after
        // decoding.
        return context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, options)
        }
    }

    private fun decode(bitmap: Bitmap?): Result? {
        if (bitmap == null) {
            return null
        }

        val width = bitmap.width
        val height = bitmap.height
        // One ARGB int per pixel, the layout RGBLuminanceSource takes.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)

        val luminanceSource: LuminanceSource = RGBLuminanceSource(width, height, pixels)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(luminanceSource))

        val reader: Reader = QRCodeReader()
        var result: Result? = null
        try {
            // Any exception, including no QR code found, is printed and becomes a null result.
            result = reader.decode(binaryBitmap)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return result
    }
}
