/*
 * Reads backed-up contacts from a local JSON file or, in Drive mode, from a copy downloaded from
 * Drive, filters them by the query, and shows them as restore cards on the main thread.
 */
package com.obtavan.urmanager

import android.app.Dialog
import android.widget.LinearLayout
import com.obtavan.urmanager.util.GoogleDriveHelper
import com.obtavan.urmanager.util.RootUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.loadContactsForRestoreUi(
    modus: String,
    query: String,
    container: LinearLayout,
    filter: String,
    loadingPopup: Dialog
) {

    val localPath = "/sdcard/URBackup/contacts.json"

    val driveJson = "/sdcard/URBackup/TMP/contacts.json"

    // Falls back to the local backup when Drive is unavailable or has no file
    var json = localPath

    // Only the exact string "Drive" takes this path; with no drive service or no remote file, json
    // keeps the local path.
    if (modus == "Drive")
        authHelper.driveService?.let {
            GoogleDriveHelper(it).apply {
                val id = getFileIdInFolder(it, "URBackup", "contacts.json")
                if (id != null) {
                    // The TMP folder is created through a root shell before the download writes
                    // into it.
                    RootUtils.runCommand("mkdir -p /sdcard/URBackup/TMP")
                    downloadFileWithProgress(
                        fileId = id,
                        destinationPath = driveJson
                    ) { println("Fortschritt: $it%") }
                    json = driveJson
                }
            }
        }

    val contacts = loadContactsFromJsonShell(json)

    // Names match without regard to case, numbers as plain substrings; an empty query keeps every
    // contact.
    val filtered = if (query.isEmpty()) contacts else contacts.filter {
        it.name.contains(query, ignoreCase = true) ||
                it.number.contains(query)
    }

    // The cards build views, so they are created on the main thread.
    withContext(Dispatchers.Main) {
        ContactRestoreCards(
            filtered = filtered,
            activity = this@loadContactsForRestoreUi,
            container = container,
            filter = filter,
            loadingPopup = loadingPopup
        ).show()
    }
}
