/*
 * Uploads /sdcard/URBackup/Apps/info.json to the Drive folder URBackup/Apps, which is created if
 * needed. While the upload runs it shows "UPLOADING..." and updates the progress bar on the UI
 * thread. After the upload the local file is deleted and finishUploadStepOne runs on the main
 * thread. If no folder id is returned, only finishUploadStepTwo runs.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.obtavan.urmanager.util.GoogleDriveHelper
import com.obtavan.urmanager.util.RootUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uploadAppsInfo(
    driveHelper: GoogleDriveHelper,
    activity: MainActivity,
    info: TextView,
    uploadProgressBar: ProgressBar
) {
    val remoteFolder = "URBackup/Apps"
    val localFile = "/sdcard/URBackup/Apps/info.json"
    val folderId = driveHelper.createOrGetFolderPath(remoteFolder)

    // A null id skips both the upload and the delete, so the local file stays in place.
    if (folderId != null) {
        driveHelper.uploadFileWithProgress(localFile, folderId) { progress ->
            activity.runOnUiThread {
                info.text = "UPLOADING..."
                info.visibility = View.VISIBLE
                uploadProgressBar.progress = progress
            }
        }

        // The local info file is only needed for the upload
        RootUtils.runCommand("rm -rf $localFile")

        withContext(Dispatchers.Main) {
            finishUploadStepOne()
        }
    } else {
        withContext(Dispatchers.Main) {
            finishUploadStepTwo()
        }
    }
}
