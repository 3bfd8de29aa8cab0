/*
 * Turns text into a code bitmap: zxing's MultiFormatWriter builds a BitMatrix, each module becomes
 * one black or white pixel, and the pixel array becomes an ARGB_8888 Bitmap.
 */
package com.dalmeto.sdk.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

object QrUtils {

    /**
     * Draws [content] as a code of [format], black on white, [width] x [height] pixels.
     */
    @JvmStatic
    fun encodeBitmap(content: String, format: BarcodeFormat, width: Int, height: Int, hints: Map<EncodeHintType, *>?): Bitmap {
        // Encoding failures, such as content the format cannot hold, surface as zxing's
        // WriterException; hints may be null.
        val matrix = MultiFormatWriter().encode(content, format, width, height, hints)
        // The bitmap takes the matrix's own size, so a matrix larger than asked still gives a full
        // image.
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                // Row-major index: pixel (x, y) sits at y * width + x, so (2, 1) in a 10-wide
                // matrix is index 12.
                pixels[y * matrix.width + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
