package com.obtavan.urmanager

import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obtavan.urmanager.util.GoogleAuthHelper
import com.obtavan.urmanager.util.GoogleDriveHelper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppBackupTest {
    private lateinit var drive: DriveStandIn

    @Before
    fun setUp() {
        resetDevice()
        drive = DriveStandIn()
        installApp("com.example.notes", "Notes", permissions = mapOf("android.permission.CAMERA" to true, "android.permission.READ_SMS" to false))
        installApp("com.android.clock", "Clock", system = true)
        File("/data/data/com.example.notes/files").mkdirs()
        File("/data/data/com.example.notes/files/note.txt").writeText("remember")
    }

    @After
    fun tearDown() = drive.close()

    private fun cards(activity: MainActivity) =
        activity.findViewById<LinearLayout>(R.id.AppBackupCards).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
        }

    private fun packages(activity: MainActivity) = cards(activity).map { it.findViewById<TextView>(R.id.AppBackupPackedName).text.toString() }

    /** Opens the backup screen from home, selects Notes and backs it up to the chosen target. */
    private fun backUpNotes(target: Int): MainActivity {
        val activity = launch()
        activity.click(R.id.openAppBackupStartContainer)
        if (target == R.id.btnDrive) {
            activity.click(R.id.GoogleDriveLoginButton)
        }
        activity.click(R.id.AppsBackupContainerButton)
        waitFor("cards") { packages(activity).contains("com.example.notes") }
        activity.findViewById<EditText>(R.id.Searchforbackupapps).setText("note")
        waitFor("search") { packages(activity) == listOf("com.example.notes") }
        cards(activity)[0].findViewById<CheckBox>(R.id.AppBackupCeckBox).isChecked = true
        activity.click(R.id.backupbutton)
        latestDialogView().findViewById<android.view.View>(target).performClick()
        // The Drive branch uploads the labels file after DONE is shown, so its progress may follow.
        waitFor("backup done") { activity.findViewById<android.view.View>(R.id.iconProgress).visibility == android.view.View.GONE }
        return activity
    }

    @Test
    fun localBackupWritesTheAppsFolderAndTheLabels() {
        val activity = backUpNotes(R.id.btnLocal)
        assertEquals("DONE", activity.findViewById<TextView>(R.id.INFO).text.toString())
        val dir = File("/sdcard/URBackup/Apps/com.example.notes")
        assertTrue(File(dir, "apk.apk").isFile)
        assertTrue(File(dir, "com.example.notes.data").isFile)
        assertFalse(File(dir, "com.example.notes.obb").exists())
        assertTrue(File(dir, "icon.png").length() > 0)
        val info = JSONObject(File(dir, "info.json").readText())
        assertEquals("Notes", info.getString("name"))
        assertEquals("[\"android.permission.CAMERA\"]", info.getJSONArray("permissions").toString())
        val apk = ProcessBuilder("tar", "-tf", File(dir, "apk.apk").path).start().inputStream.bufferedReader().readText()
        assertTrue(apk.contains("base.apk"))
        assertEquals("Clock", JSONObject(File("/sdcard/URBackup/Apps/info.json").readText()).getString("com.android.clock"))
    }

    @Test
    fun driveBackupPutsTheFilesOnDrive() {
        backUpNotes(R.id.btnDrive)
        val service = GoogleAuthHelper(RuntimeEnvironment.getApplication()).apply { signIn() }.driveService!!
        val helper = GoogleDriveHelper(service)
        val labels = waitFor("labels uploaded") { helper.getInfoJsonFileId(service) }
        assertEquals("Notes", JSONObject(helper.downloadJsonContent(labels)!!).getString("com.example.notes"))
        val folder = helper.createOrGetFolderPath("URBackup/Apps/com.example.notes")!!
        val names = helper.listFilesInFolder(service, folder).map { it.second }.toSet()
        assertEquals(setOf("apk.apk", "com.example.notes.data", "icon.png", "info.json"), names)
    }

    @Test
    fun filtersNarrowTheListAndSelectAllRefillsTheSelection() {
        val activity = launch()
        activity.loadAllAppsForBackupAsync("", "user")
        waitFor("user apps") { packages(activity).contains("com.example.notes") }
        assertFalse(packages(activity).contains("com.android.clock"))
        activity.loadAllAppsForBackupAsync("", "system")
        waitFor("system apps") { packages(activity) == listOf("com.android.clock") }

        activity.AppsToBackupList += "com.example.gone"
        activity.loadAllAppsForBackupAsync("", "select all user apps")
        waitFor("user apps selected") { activity.AppsToBackupList.contains("com.example.notes") }
        assertFalse(activity.AppsToBackupList.contains("com.example.gone"))
        assertFalse(activity.AppsToBackupList.contains("com.android.clock"))
        activity.loadAllAppsForBackupAsync("", "all")
        waitFor("all apps") { packages(activity).containsAll(listOf("com.example.notes", "com.android.clock")) }
        assertTrue(activity.AppsToBackupList.contains("com.example.notes"))
        assertFalse(activity.AppsToBackupList.contains("com.android.clock"))
    }
}
