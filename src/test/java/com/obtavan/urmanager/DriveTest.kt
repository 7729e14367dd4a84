package com.obtavan.urmanager

import android.widget.TextView
import com.obtavan.urmanager.util.GoogleAuthHelper
import com.obtavan.urmanager.util.GoogleDriveHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DriveTest {
    private lateinit var drive: DriveStandIn

    @Before
    fun setUp() {
        resetDevice()
        drive = DriveStandIn()
    }

    @After
    fun tearDown() = drive.close()

    private fun helper() = GoogleDriveHelper(GoogleAuthHelper(RuntimeEnvironment.getApplication()).apply { signIn() }.driveService!!)

    @Test
    fun signInShowsStorageFiguresAndSignOutDropsTheDrive() {
        val activity = launch()
        activity.click(R.id.openAppBackupStartContainer)
        activity.click(R.id.GoogleDriveLoginButton)
        waitFor("storage figures") { activity.findViewById<TextView>(R.id.Storage).text.isNotEmpty() }
        assertEquals("0 B", activity.findViewById<TextView>(R.id.Storage).text.toString())
        assertEquals("15.0 GB", activity.findViewById<TextView>(R.id.FreeStorage).text.toString())
        assertEquals("0 B", activity.findViewById<TextView>(R.id.BackupUsed).text.toString())
        assertNotNull(activity.googleDriveBackupFolderID)

        activity.click(R.id.logoutButton)
        assertNull(activity.authHelper.driveService)
        assertEquals("", activity.findViewById<TextView>(R.id.Storage).text.toString())
    }

    @Test
    fun nestedFolderPathsReuseExistingFolders() {
        val helper = helper()
        val apps = helper.createOrGetFolderPath("URBackup/Apps")
        val pkg = helper.createOrGetFolderPath("URBackup/Apps/com.example")
        assertEquals(apps, helper.createOrGetFolderPath("URBackup/Apps"))
        assertEquals(pkg, helper.createOrGetFolderPath("URBackup/Apps/com.example"))
        assertEquals(listOf("com.example"), helper.listFilesInFolder(GoogleAuthHelper(RuntimeEnvironment.getApplication()).apply { signIn() }.driveService!!, apps!!).map { it.second })
    }

    @Test
    fun uploadReplacesTheSameNameAndDownloadsBack() {
        val helper = helper()
        val folder = helper.createOrGetFolderPath("URBackup")!!
        val local = File.createTempFile("contacts", ".json")
        local.writeText("first")
        val first = helper.uploadFileWithProgress(local.path, folder) {}
        local.writeText("second version")
        val progress = mutableListOf<Int>()
        val second = helper.uploadFileWithProgress(local.path, folder) { progress += it }
        assertEquals(first, second)
        assertEquals(100, progress.last())
        val copy = File(local.path + ".copy")
        assertTrue(helper.downloadFileWithProgress(second!!, copy.path) {})
        assertEquals("second version", copy.readText())
        assertEquals("14 B", helper.getFolderSizeFormatted(folder))
    }

    @Test
    fun aDriveThatDoesNotAnswerGivesNullsInsteadOfErrors() {
        val helper = helper()
        drive.close()
        assertNull(helper.createOrGetFolderPath("URBackup/Apps"))
        assertNull(helper.uploadFileWithProgress("/no/such/file", "root") {})
        assertFalse(helper.downloadFileWithProgress("id", File.createTempFile("download", "").path) {})
        assertEquals(0L to 0L, helper.getDriveStorageUsage())
        assertFalse(helper.uploadFolder("com.example", listOf("/no/such/file")) { _, _, _ -> })
    }
}
