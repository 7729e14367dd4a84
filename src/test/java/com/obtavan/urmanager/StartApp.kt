package com.obtavan.urmanager

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): MainActivity under Robolectric with the device stand-in first on the
 * PATH and the Drive stand-in server running; writes target/screen.png and prints the texts shown.
 * Run only when asked for: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        DriveStandIn().use {
            resetDevice()
            val activity = launch()
            waitFor("root status") { activity.findViewById<TextView>(R.id.root_status_label).text.isNotEmpty() }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen written to target/screen.png; it shows:")
            view.texts().filter { it.isNotBlank() }.forEach { println("  $it") }
        }
    }
}
