/*
 * Encodes coin and address as "coin:address" into a 512×512 bitmap with the given colours, then
 * passes it to showQrImage on the main thread, which shows the image and hides the loading
 * animation.
 */
package com.obtavan.urmanager

import android.graphics.Bitmap
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.glxn.qrgen.android.QRCode

// QR code generation and display
suspend fun generateQrCode(coin: String, address: String, fgColor: Int, bgColor: Int, qrImage: ImageView, loading: LottieAnimationView) {
    val qrBitmap: Bitmap = QRCode.from("$coin:$address")
        .withColor(fgColor, bgColor)
        .withSize(512, 512)
        .bitmap()
    withContext(Dispatchers.Main) {
        showQrImage(qrImage, qrBitmap, loading)
    }
}
