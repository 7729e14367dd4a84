package com.obtavan.urmanager

import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WifiTest {
    @Before
    fun setUp() = resetDevice()

    private fun network(ssid: String, key: String?, security: String) = """
        <Network><WifiConfiguration>
        <string name="ConfigKey">&quot;$ssid&quot;$security</string>
        <string name="SSID">&quot;$ssid&quot;</string>
        ${key?.let { "<string name=\"PreSharedKey\">&quot;$it&quot;</string>" } ?: "<null name=\"PreSharedKey\" />"}
        </WifiConfiguration></Network>"""

    private fun cards(activity: MainActivity) = activity.findViewById<LinearLayout>(R.id.ContactBackupCards).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun shown(activity: MainActivity) = cards(activity).map {
        it.findViewById<TextView>(R.id.ContactName).text.toString() + " " + it.findViewById<TextView>(R.id.ContactNumber).text
    }

    @Test
    fun backsUpTheSelectedNetworksAsJson() {
        // A device can keep a second store file; find then prints two paths.
        for (dir in listOf("/data/misc/apexdata/com.android.wifi", "/data/misc/wifi")) {
            File(dir).mkdirs()
            File(dir, "WifiConfigStore.xml").writeText(
                "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<WifiConfigStoreData><NetworkList>" +
                    network("Home", "secret123", "WPA_PSK") + network("Cafe", null, "NONE") + "</NetworkList></WifiConfigStoreData>"
            )
        }
        val activity = launch()
        activity.click(R.id.openAppBackupStartContainer)
        activity.click(R.id.WifiBackupContainerButton)
        waitFor("networks") { shown(activity) == listOf("Home secret123", "Cafe 🔒 OPEN") }
        activity.findViewById<EditText>(R.id.SearchforbackupContact).setText("caf")
        waitFor("search") { shown(activity) == listOf("Cafe 🔒 OPEN") }
        cards(activity)[0].findViewById<CheckBox>(R.id.ContactCheckBox).isChecked = true
        activity.click(R.id.backupContactbutton)
        val json = waitFor("wifi.json") { File("/sdcard/URBackup/wifi.json").takeIf { it.exists() }?.readText() }
        assertEquals("""[{"ssid":"Cafe","password":"OPEN","security":"OPEN"}]""", json)
        // Select all with Cafe already ticked keeps one copy of it.
        File("/sdcard/URBackup/wifi.json").delete()
        activity.click(R.id.ContactFilterMenuButton)
        waitFor("reloaded") { shown(activity) == listOf("Cafe 🔒 OPEN") }
        activity.click(R.id.backupContactbutton)
        assertEquals(json, waitFor("wifi.json again") { File("/sdcard/URBackup/wifi.json").takeIf { it.exists() }?.readText() })
        assertEquals(listOf(WifiEntry("Home", "secret123", "WPA_PSK")), activity.getAllWifiFromShell("/data/misc/apexdata/com.android.wifi/WifiConfigStore.xml").take(1))
    }

    @Test
    fun restoresTheSelectedNetworksThroughTheDevice() {
        File("/sdcard/URBackup").mkdirs()
        File("/sdcard/URBackup/wifi.json").writeText(
            """[{"ssid":"Home","password":"secret123","security":"WPA_PSK"},{"ssid":"Cafe","password":"OPEN","security":"OPEN"}]"""
        )
        val activity = launch()
        activity.click(R.id.openAppBackupStartContainer)
        activity.click(R.id.WifiRestoreContainerButton)
        waitFor("saved networks") { shown(activity) == listOf("Home secret123", "Cafe OPEN") }
        cards(activity).forEach { it.findViewById<CheckBox>(R.id.ContactCheckBox).isChecked = true }
        activity.click(R.id.backupContactbutton)
        val added = waitFor("networks added") { File("/data/misc/wifi/added-networks.txt").takeIf { it.exists() }?.readLines()?.takeIf { it.size == 2 } }
        assertEquals(listOf("Home\twpa2\tsecret123", "Cafe\topen\t"), added)
    }

    @Test
    fun withoutAStoreFileNothingIsShown() {
        val activity = launch()
        activity.click(R.id.openAppBackupStartContainer)
        activity.click(R.id.WifiBackupContainerButton)
        repeat(10) { waitFor<Boolean> { true } }
        assertTrue(cards(activity).isEmpty())
    }
}
