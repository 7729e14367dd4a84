package com.obtavan.urmanager

import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obtavan.urmanager.util.GoogleAuthHelper
import com.obtavan.urmanager.util.GoogleDriveHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppRestoreTest {
    private lateinit var drive: DriveStandIn
    private lateinit var helper: GoogleDriveHelper

    @Before
    fun setUp() {
        resetDevice()
        drive = DriveStandIn()
        helper = GoogleDriveHelper(GoogleAuthHelper(RuntimeEnvironment.getApplication()).apply { signIn() }.driveService!!)
    }

    @After
    fun tearDown() = drive.close()

    /** Puts a backup of the package on Drive as the backup job leaves it: its folder's files. */
    private fun backupOnDrive(pkg: String) {
        val work = File("/data/local/tmp/backup/$pkg").apply { mkdirs() }
        writeApk(File(work, "apk/base.apk"), pkg)
        File("/data/data/$pkg/files").mkdirs()
        File("/data/data/$pkg/files/note.txt").writeText("remember")
        fun tar(name: String, vararg args: String) = ProcessBuilder("tar", "-cf", File(work, name).path, *args).start().waitFor()
        tar("apk.apk", "-C", File(work, "apk").path, ".")
        tar("$pkg.data", "/data/data/$pkg")
        File("/data/data/$pkg").deleteRecursively()
        File(work, "info.json").writeText("""{"name":"Notes","package":"$pkg","permissions":["android.permission.CAMERA"]}""")
        val folder = helper.createOrGetFolderPath("URBackup/Apps/$pkg")!!
        listOf("apk.apk", "$pkg.data", "info.json").forEach { helper.uploadFileWithProgress(File(work, it).path, folder) {} }
    }

    private fun uploadLabels(json: String) {
        File("/data/local/tmp/info.json").apply { writeText(json) }
        helper.uploadFileWithProgress("/data/local/tmp/info.json", helper.createOrGetFolderPath("URBackup/Apps")!!) {}
    }

    private fun openRestore(): MainActivity {
        val activity = launch()
        activity.click(R.id.openAppBackupStartContainer)
        activity.click(R.id.GoogleDriveLoginButton)
        activity.click(R.id.AppsRestoreCloudContainerButton)
        return activity
    }

    private fun cards(activity: MainActivity) = activity.findViewById<LinearLayout>(R.id.AppRestoreCardsCloud).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun shown(activity: MainActivity) = cards(activity).map {
        it.findViewById<TextView>(R.id.AppBackupName).text.toString() to it.findViewById<TextView>(R.id.AppBackupPackedName).text.toString()
    }

    @Test
    fun restoresTheSelectedAppsFromDrive() {
        backupOnDrive("com.example.notes")
        backupOnDrive("com.example.todo")
        uploadLabels("""{"com.example.notes":"Notes","com.example.todo":"Todo"}""")
        val activity = openRestore()
        waitFor("cards") { shown(activity).size == 2 }
        assertTrue(shown(activity).contains("Notes" to "com.example.notes"))
        activity.findViewById<EditText>(R.id.SearchforRestoreCloudapps).setText("not")
        waitFor("search") { shown(activity) == listOf("Notes" to "com.example.notes") }
        cards(activity)[0].findViewById<CheckBox>(R.id.AppBackupCeckBox).isChecked = true
        activity.click(R.id.restorebuttonCloud)
        waitFor("finish") { ShadowToast.showedToast("Finish") }

        assertTrue(File("/sdcard/URBackup/Restored/com.example.notes/apk.apk").isFile)
        assertTrue(File("/data/app/com.example.notes/base.apk").isFile)
        assertEquals("remember", File("/data/data/com.example.notes/files/note.txt").readText())
        assertEquals("android.permission.CAMERA", File("/data/app/com.example.notes/granted-permissions").readText().trim())
        assertTrue(!File("/data/app/com.example.todo").exists())
    }

    @Test
    fun selectAllTicksEveryBackedUpAppOnceAndRestoresThemAll() {
        backupOnDrive("com.example.notes")
        backupOnDrive("com.example.todo")
        val activity = openRestore()
        waitFor("cards") { shown(activity).size == 2 }
        cards(activity)[0].findViewById<CheckBox>(R.id.AppBackupCeckBox).isChecked = true
        // A second press before the first reload has ended runs both reloads at once.
        activity.click(R.id.appFilterMenuButtonRestoreCloud)
        activity.click(R.id.appFilterMenuButtonRestoreCloud)
        waitFor("ticked") {
            ShadowDialog.getShownDialogs().none { it.isShowing } && cards(activity).size >= 2 &&
                cards(activity).all { it.findViewById<CheckBox>(R.id.AppBackupCeckBox).isChecked }
        }
        assertEquals(2, activity.AppsForRestoreListCloudid.size)
        activity.click(R.id.restorebuttonCloud)
        waitFor("finish") { ShadowToast.showedToast("Finish") }
        assertTrue(File("/data/app/com.example.notes/base.apk").isFile)
        assertTrue(File("/data/app/com.example.todo/base.apk").isFile)
    }

    @Test
    fun anEmptyFolderIsToastedAndTheNextStillRestored() {
        val empty = helper.createOrGetFolderPath("URBackup/Apps/com.example.empty")!!
        backupOnDrive("com.example.notes")
        val activity = openRestore()
        waitFor("cards") { shown(activity).size == 2 }
        cards(activity).forEach { it.findViewById<CheckBox>(R.id.AppBackupCeckBox).isChecked = true }
        activity.click(R.id.restorebuttonCloud)
        waitFor("finish") { ShadowToast.showedToast("Finish") }
        assertTrue(ShadowToast.showedToast("Empty $empty."))
        assertTrue(File("/data/app/com.example.notes/base.apk").isFile)
    }

    @Test
    fun withoutTheLabelsFileCardsShowNoneAndThePackage() {
        backupOnDrive("com.example.notes")
        val activity = openRestore()
        waitFor("cards") { shown(activity).isNotEmpty() }
        assertEquals(listOf("NONE" to "com.example.notes"), shown(activity))
    }
}
