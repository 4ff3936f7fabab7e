/*
 * Stand-in for the consent SDK's QR code helper (com.lansano.otpublishers.headless.qrcode), vendor
 * SDK internals: draws a link as a QR code into an ImageView, using ZXing (on the class path).
 */
package com.lansano.otpublishers.headless.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object OTQRCodeUtils {
    /** Draws [data] as a QR code, [foreground] modules on [background]; bad colours fall back to black on white. */
    @JvmStatic
    fun generateQrCode(data: String?, context: Context, background: String?, foreground: String?, target: ImageView) {
        if (data.isNullOrEmpty()) return
        val size = (160 * context.resources.displayMetrics.density).toInt().coerceAtLeast(64)
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size)
        val bg = colors.ColorUtils.parseColor(Color.WHITE, background)
        val fg = colors.ColorUtils.parseColor(Color.BLACK, foreground)
        val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) fg else bg }
        target.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888))
    }

    @JvmStatic
    fun generateQRCode(data: String?, context: Context, background: String?, foreground: String?, target: ImageView) =
        generateQrCode(data, context, background, foreground, target)
}
