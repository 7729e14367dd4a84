/*
 * Uploads the contacts JSON file from the device's URBackup directory into a Drive folder of that
 * name, then dismisses the given dialog and shows the result in a toast on the main thread. A
 * missing folder, a null file id and a thrown exception each end with the dialog dismissed and an
 * error toast.
 */
package com.obtavan.urmanager

import android.app.AlertDialog
import android.widget.Toast
import com.obtavan.urmanager.util.GoogleDriveHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uploadContactsBackup(
    driveHelper: GoogleDriveHelper,
    dialog: AlertDialog,
    activity: MainActivity
) {
    // A null id returns before any upload is attempted, because the upload needs this folder as
    // its parent.
    val contactsFolderId = driveHelper.createOrGetFolderPath("URBackup")

    if (contactsFolderId == null) {
        withContext(Dispatchers.Main) {
            dialog.setMessage("❌ Failed to create folder.")
            dialog.dismiss()
            Toast.makeText(activity, "❌ Failed to create folder on Drive", Toast.LENGTH_LONG).show()
        }
        return
    }

    try {
        val fileId = driveHelper.uploadFileWithProgress(
            "/sdcard/URBackup/contacts.json",
            contactsFolderId,
        ) { _ ->
            // Progress is not shown in the dialog
            activity.runOnUiThread { }
        }

        withContext(Dispatchers.Main) {
            dialog.dismiss()
            val message = if (fileId != null) "✅ Contacts uploaded successfully!" else "❌ Upload failed."
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            dialog.dismiss()
            Toast.makeText(activity, "❌ Error: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
