package com.obtavan.urmanager

import android.content.ContentValues
import android.provider.ContactsContract
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.obtavan.urmanager.util.GoogleAuthHelper
import com.obtavan.urmanager.util.GoogleDriveHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private lateinit var drive: DriveStandIn

    @Before
    fun setUp() {
        resetDevice()
        drive = DriveStandIn()
    }

    @After
    fun tearDown() = drive.close()

    private fun phoneContacts(): List<String> {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val columns = arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        return resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, columns[0])!!.use {
            generateSequence { if (it.moveToNext()) "${it.getString(0)} ${it.getString(1)}" else null }.toList()
        }
    }

    /** Opens the contacts screen from the Drive screen, for backup or restore, to local storage or Drive. */
    private fun open(activity: MainActivity, button: Int, target: Int) {
        activity.click(R.id.openAppBackupStartContainer)
        if (target == R.id.btnDrive) activity.click(R.id.GoogleDriveLoginButton)
        activity.click(button)
        latestDialogView().findViewById<android.view.View>(target).performClick()
    }

    private fun cards(activity: MainActivity) = activity.findViewById<LinearLayout>(R.id.ContactBackupCards).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(activity: MainActivity) = cards(activity).map { it.findViewById<TextView>(R.id.ContactName).text.toString() }

    @Test
    fun backsUpTheSelectedContactsLocallyAndToDrive() {
        val activity = launch()
        activity.restoreContactsToSystem(activity, listOf(ContactInfo("Ada", "111", null), ContactInfo("Bob", "222", null), ContactInfo("Cy", "333", null)))
        for (target in listOf(R.id.btnLocal, R.id.btnDrive)) {
            open(activity, R.id.ContactBackupContainerButton, target)
            waitFor("contacts") { names(activity) == listOf("Ada", "Bob", "Cy") }
            activity.findViewById<EditText>(R.id.SearchforbackupContact).setText("22")
            waitFor("search") { names(activity) == listOf("Bob") }
            cards(activity)[0].findViewById<CheckBox>(R.id.ContactCheckBox).isChecked = true
            activity.click(R.id.backupContactbutton)
            activity.findViewById<EditText>(R.id.SearchforbackupContact).setText("")
        }
        assertEquals("""[{"name":"Bob","number":"222"}]""", File("/sdcard/URBackup/contacts.json").readText())
        val service = GoogleAuthHelper(activity).apply { signIn() }.driveService!!
        val helper = GoogleDriveHelper(service)
        val id = waitFor("upload") { helper.getFileIdInFolder(service, "URBackup", "contacts.json") }
        assertEquals("""[{"name":"Bob","number":"222"}]""", helper.downloadJsonContent(id))

        // Select all with Bob already ticked saves each contact once.
        waitFor("search cleared") { names(activity).size == 3 }
        activity.click(R.id.ContactFilterMenuButton)
        waitFor("all ticked") { names(activity).size == 3 && cards(activity).all { it.findViewById<CheckBox>(R.id.ContactCheckBox).isChecked } }
        activity.click(R.id.backupContactbutton)
        val all = """[{"name":"Bob","number":"222"},{"name":"Ada","number":"111"},{"name":"Cy","number":"333"}]"""
        assertEquals(all, File("/sdcard/URBackup/contacts.json").readText())
        waitFor("upload") { helper.downloadJsonContent(helper.getFileIdInFolder(service, "URBackup", "contacts.json")!!) == all }
    }

    @Test
    fun restoresTheSelectedContactsFromLocalAndDriveBackups() {
        File("/sdcard/URBackup").mkdirs()
        File("/sdcard/URBackup/contacts.json").writeText("""[{"name":"Dee","number":"444"},{"name":"Eve","number":"555"}]""")
        val activity = launch()
        open(activity, R.id.ContactRestoreContainerButton, R.id.btnLocal)
        waitFor("saved contacts") { names(activity) == listOf("Dee", "Eve") }
        cards(activity)[1].findViewById<CheckBox>(R.id.ContactCheckBox).isChecked = true
        activity.click(R.id.backupContactbutton)
        assertEquals(listOf("Eve 555"), phoneContacts())

        val service = GoogleAuthHelper(activity).apply { signIn() }.driveService!!
        File("/data/local/tmp").mkdirs()
        File("/data/local/tmp/contacts.json").writeText("""[{"name":"Fay","number":"666"}]""")
        GoogleDriveHelper(service).apply { uploadFileWithProgress("/data/local/tmp/contacts.json", createOrGetFolderPath("URBackup")!!) {} }
        open(activity, R.id.ContactRestoreContainerButton, R.id.btnDrive)
        waitFor("Drive contacts") { names(activity) == listOf("Fay") }
        assertFalse(File("/sdcard/URBackup/TMP/contacts.json").exists())
        cards(activity)[0].findViewById<CheckBox>(R.id.ContactCheckBox).isChecked = true
        activity.click(R.id.backupContactbutton)
        assertEquals(listOf("Eve 555", "Fay 666"), phoneContacts())
    }

    @Test
    fun anEmptyMissingOrUnmatchedBackupListsNothingAndClosesThePopup() {
        val activity = launch()
        open(activity, R.id.ContactRestoreContainerButton, R.id.btnLocal)
        waitFor("missing backup loaded") { !ShadowDialog.getLatestDialog().isShown() }
        File("/sdcard/URBackup").mkdirs()
        for ((backup, query) in listOf("" to "a", """[{"name":"Dee","number":"444"}]""" to "zz")) {
            File("/sdcard/URBackup/contacts.json").writeText(backup)
            val before = ShadowDialog.getLatestDialog()
            activity.findViewById<EditText>(R.id.SearchforbackupContact).setText(query)
            waitFor("popup closed for '$query'") { ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShown() }
            assertTrue(cards(activity).isEmpty())
            assertEquals("Restore", activity.findViewById<TextView>(R.id.backupContactbutton).text.toString())
        }
        assertTrue(activity.loadContactsFromJsonShell("/sdcard/URBackup/none.json").isEmpty())
    }
}
