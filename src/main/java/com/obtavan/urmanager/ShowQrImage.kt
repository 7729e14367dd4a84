package com.obtavan.urmanager

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import kotlinx.coroutines.delay

// Shows the QR code after a short delay and hides the loading animation
suspend fun showQrImage(qrImage: ImageView, bitmap: Bitmap, loading: LottieAnimationView) {
    // Suspends one second without blocking. The view calls below need the main thread.
    delay(1000)
    qrImage.setImageBitmap(bitmap)
    qrImage.visibility = View.VISIBLE
    // The loader hides only after the image is set.
    loading.visibility = View.GONE
}
