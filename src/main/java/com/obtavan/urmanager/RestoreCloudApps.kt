/*
 * Prepares a cloud app restore: it resolves the URBackup/Apps folder on Drive, downloads info.json
 * and lists the folder's files, then builds the restore UI on the main thread. The info.json text
 * is written into restoreJson, a shared reference, so the caller can read it afterwards. If the
 * folder cannot be found or authHelper has no Drive service, the function returns before any UI
 * work.
 */
package com.obtavan.urmanager

import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import androidx.media3.common.util.Log
import com.obtavan.urmanager.util.GoogleDriveHelper
import com.google.api.services.drive.Drive
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.restoreCloudApps(
    driveHelper: GoogleDriveHelper,
    restoreJson: Ref.ObjectRef<String?>,
    driveService: Drive,
    restorebutton: Button,
    query: String,
    container: LinearLayout,
    filter: String,
    loadingPopup: Dialog
) {
    Log.d("RestoreDebug", "Versuche Ordner 'URBackup/Apps' zu finden...")
    val folderId = driveHelper.createOrGetFolderPath("URBackup/Apps")

    if (folderId == null) {
        Log.e("RestoreDebug", "❌ Ordner 'URBackup/Apps' nicht gefunden.")
        return
    }

    Log.d("RestoreDebug", "✅ Ordner gefunden mit ID: $folderId")
    Log.d("RestoreDebug", "Suche info.json...")

    val authDrive = authHelper.driveService ?: return
    val infoJsonId = driveHelper.getInfoJsonFileId(authDrive)
    Log.d("RestoreDebug", "info.json ID: $infoJsonId")

    val content = driveHelper.downloadJsonContent(infoJsonId.toString())
    Log.d("RestoreDebug", "Inhalt von info.json: $content")
    restoreJson.element = content.toString()

    Log.d("RestoreDebug", "Lade alle Dateien im Ordner...")
    // Files are listed with the driveService argument, while info.json was looked up through
    // authHelper's service.
    val fileList = driveHelper.listFilesInFolder(driveService, folderId)
    Log.d("RestoreDebug", "📦 Dateien gefunden: ${fileList.size}")
    withContext(Dispatchers.Main) {
        loadAppsForRestore(this@restoreCloudApps, fileList, content, query, driveHelper, driveService, container, restorebutton, loadingPopup, filter)
    }

}
