/*
 * Uploads each listed file into the Drive folder path URBackup/Apps/<app> with progress shown on
 * the UI thread, removes each local file through a root shell, then clears the upload flag.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.obtavan.urmanager.util.GoogleDriveHelper
import com.obtavan.urmanager.util.RootUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uploadAppFiles(
    driveHelper: GoogleDriveHelper,
    app: String,
    filesForUpload: Ref.ObjectRef<List<String>>,
    activity: MainActivity,
    info: TextView,
    uploadProgressBar: ProgressBar,
    upload: Ref.BooleanRef
) {
    val appFolderId = driveHelper.createOrGetFolderPath("URBackup/Apps/$app")
    // A null id skips every file and leaves upload.element unchanged.
    if (appFolderId != null) {
        for (file in filesForUpload.element) {
            driveHelper.uploadFileWithProgress(file, appFolderId) { percentage ->
                activity.runOnUiThread {
                    info.visibility = View.VISIBLE
                    info.text = "UPLOADING..."
                    uploadProgressBar.progress = percentage
                }
            }
            // Runs after each uploadFileWithProgress call returns; the -- keeps a path that starts
            // with a dash from being read as an option.
            RootUtils.runCommand("rm -rf -- ${shellQuote(file)}")
            withContext(Dispatchers.Main) { }
        }
        withContext(Dispatchers.Main) {
            // Cleared only after every file in the list has been processed.
            upload.element = false
        }
    } else withContext(Dispatchers.Main) {  }
}

/**
 * Wraps the value in single quotes and turns each embedded quote into '\'', so it's becomes
 * 'it'\''s'.
 */
private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"
