package com.obtavan.urmanager

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlayIntegrityFixTest {
    private val json = File(SpoofSettings.PATH)

    @Before
    fun setUp() = resetDevice()

    private fun writeFlags() {
        json.parentFile.mkdirs()
        json.writeText("""{"FINGERPRINT":"google/x","spoofBuild":true,"spoofProps":false,"spoofProvider":true,"spoofSignature":false}""")
    }

    private fun openSwitches(activity: MainActivity = launch()): List<Switch> {
        waitFor("root") { activity.magisk_or_ksu.isNotEmpty() }
        activity.click(R.id.openpifcontainer)
        val switches = listOf(
            R.id.PlayIntegrityFixSpoofBuild, R.id.PlayIntegrityFixSpoofProps,
            R.id.PlayIntegrityFixSpoofProvider, R.id.PlayIntegrityFixSpoofSignature
        ).map { activity.findViewById<Switch>(it) }
        waitFor("switches set") { switches.all { it.isEnabled == json.exists() } }
        return switches
    }

    @Test
    fun switchesShowTheFileAndATogglesWritesItBack() {
        writeFlags()
        val switches = openSwitches()
        assertEquals(listOf(true, false, true, false), switches.map { it.isChecked })
        assertEquals(listOf(true, true, true, true), switches.map { it.isEnabled })
        switches[1].isChecked = true
        val written = waitFor("written") { JSONObject(json.readText()).takeIf { it.getBoolean("spoofProps") } }
        assertEquals("google/x", written.getString("FINGERPRINT"))
        assertEquals(true, written.getBoolean("spoofBuild"))
    }

    @Test
    fun withoutTheFileTheSwitchesAreOffAndDisabled() {
        writeFlags()
        val activity = launch()
        openSwitches(activity)
        json.delete()
        activity.onBackPressed()
        val switches = openSwitches(activity)
        assertEquals(listOf(false, false, false, false), switches.map { it.isChecked })
        assertEquals(listOf(false, false, false, false), switches.map { it.isEnabled })
    }

    @Test
    fun aCoinButtonShowsAQrCodeOfCoinAndAddress() {
        val activity = launch()
        activity.click(R.id.donation_layout)
        val popup = latestDialogView()
        popup.findViewById<View>(R.id.ETH).performClick()
        val image = popup.findViewById<ImageView>(R.id.qrcode_image)
        waitFor("qr code") { image.visibility == View.VISIBLE }
        assertEquals(View.GONE, popup.findViewById<View>(R.id.loading).visibility)
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        assertEquals(512, bitmap.width)
        val pixels = IntArray(512 * 512).also { bitmap.getPixels(it, 0, 512, 0, 0, 512, 512) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(512, 512, pixels)))).text
        assertEquals("ETH:" + popup.findViewById<android.widget.TextView>(R.id.adress).text, text)
    }
}
