/*
 * Moves QR bitmap generation onto Dispatchers.Default, and generateQrCode switches back to Main
 * for display, so a main-thread coroutine can call this without blocking the UI.
 */
package com.obtavan.urmanager

import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs QR code generation off the main thread
suspend fun loadQrCode(coin: String, address: String, fgColor: Int, bgColor: Int, qrImage: ImageView, loading: LottieAnimationView) {
    withContext(Dispatchers.Default) {
        generateQrCode(coin, address, fgColor, bgColor, qrImage, loading)
    }
}
