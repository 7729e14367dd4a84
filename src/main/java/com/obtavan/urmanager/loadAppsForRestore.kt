/*
 * Builds the list for choosing which cloud backups to restore. Each Drive backup folder, except
 * info.json, whose app name or folder name matches the query gets an app_card with its icon and a
 * checkbox. The checkboxes and the later restore click share activity.AppsForRestoreListCloudid,
 * which holds the selected folder ids and is filled up front when restoreType is "all". Clicking
 * restoreButton switches to the progress section and hands the progress views and Drive objects to
 * RestoreCloudAppsCoroutine on an IO coroutine. The loading popup closes and back handling is
 * re-enabled only after every folder has been walked.
 */
package com.obtavan.urmanager

import kotlin.jvm.internal.Ref
import android.app.Dialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.media3.common.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Adds one selectable card per matching backup folder to container, then sets up restoreButton and
 * closes loadingPopup. Drive lookups run in the calling coroutine; view changes go through
 * runOnUiThread.
 */
suspend fun loadAppsForRestore(
    activity: MainActivity,
    appFolders: List<Pair<String, String>>,
    backupInfoRet: String?,
    query: String,
    driveHelper: com.obtavan.urmanager.util.GoogleDriveHelper,
    driveService: com.google.api.services.drive.Drive,
    container: LinearLayout,
    restoreButton: Button,
    loadingPopup: Dialog,
    restoreType: String,
) {
    // Each (id, name) pair produces at most one card, and folders are handled one after another,
    // so Drive calls for the next folder wait for the current one.
    for ((folderId, folderName) in appFolders) {
        Log.d("RestoreDebug", "📄 Datei: $folderName | ID: $folderId")

        // info.json is skipped before any name lookup or Drive call.
        if (folderName == "info.json") {
            Log.d("RestoreDebug", "⏩ info.json übersprungen")
            continue
        }

        // A null backupInfoRet reaches the lookup as the text "null", because Kotlin's toString on
        // null returns that.
        val appNameRaw = activity.getAppNameFromJson(backupInfoRet.toString(), folderName)
        Log.d("RestoreDebug", "📝 App-Name für $folderName = $appNameRaw")

        // The match ignores case, so query "chat" matches the app name "WhatsChat" or the folder
        // "com.chatapp". An empty query matches every folder.
        if ((appNameRaw != null && appNameRaw.contains(query, ignoreCase = true)) ||
            folderName.contains(query, ignoreCase = true)
        ) {

            // The icon is looked up at URBackup/Apps/<folderName>/icon.png.
            val iconFileId = driveHelper.getFileIdInFolder(
                drive = driveService,
                parentFolderPath = "URBackup/Apps/$folderName",
                targetFileName = "icon.png"
            )
            // A null file id is passed on as the text "null". A null bitmap falls back to the
            // unknow drawable below.
            val iconBitmap = driveHelper.downloadImageBitmap(iconFileId.toString())

            // The view is not attached here; it is added to container later, inside the UI-thread
            // block.
            val inflatedView = activity.layoutInflater.inflate(R.layout.app_card, container, false)

            val appName = inflatedView.findViewById<TextView>(R.id.AppBackupName)
            val appPackedName = inflatedView.findViewById<TextView>(R.id.AppBackupPackedName)
            val appIcon = inflatedView.findViewById<ImageView>(R.id.AppBackupIcon)
            val appCheckBox = inflatedView.findViewById<CheckBox>(R.id.AppBackupCeckBox)

            // This block is posted to the UI thread, and the loop goes on without waiting for it.
            activity.runOnUiThread {
                if (iconBitmap != null) {
                    appIcon.setImageBitmap(iconBitmap)
                } else {
                    appIcon.setImageResource(R.drawable.unknow)
                }

                // --- CheckBox initialen Zustand setzen ---
                if (restoreType == "all") {
                    appCheckBox.isChecked = true
                    if (!activity.AppsForRestoreListCloudid.contains(folderId)) {
                        activity.AppsForRestoreListCloudid.add(folderId)
                    }
                }
                // For other restore types, the box shows any selection already in the list.
                appCheckBox.isChecked = activity.AppsForRestoreListCloudid.contains(folderId)

                // --- Listener setzen ---
                appCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (!activity.AppsForRestoreListCloudid.contains(folderId)) {
                            activity.AppsForRestoreListCloudid.add(folderId)
                        }
                    } else {
                        activity.AppsForRestoreListCloudid.remove(folderId)
                    }
                }

                // Shows "NONE" when info.json has no name for this folder.
                appName.text = appNameRaw ?: "NONE"
                appPackedName.text = folderName
                container.addView(inflatedView)

                Log.d("RestoreDebug", "✅ View hinzugefügt für $folderName")
            }

        }

    }

    // The list is read when the button is clicked, not when it is set up, so later checkbox
    // changes are included.
    restoreButton.setOnClickListener {
        // Back stays blocked while the restore runs.
        activity.ignoreBack = true
        val backupingupcontainer: LinearLayout = activity.findViewById(R.id.BackuingupContainer)
        activity.showSection(backupingupcontainer)

        val status = activity.findViewById<TextView>(R.id.status)
        // Shows how many folder ids are selected.
        status.text = activity.AppsForRestoreListCloudid.size.toString()
        val icon = activity.findViewById<ImageView>(R.id.icon)

        val ProgressForApp: ProgressBar = activity.findViewById(R.id.AppProgress)
        val ProgressForMedia: ProgressBar = activity.findViewById(R.id.MediaProgress)
        val ProgressForData: ProgressBar = activity.findViewById(R.id.DataProgress)
        val ProgressForOBB: ProgressBar = activity.findViewById(R.id.OBBProgress)
        val ProgressPermissions: ProgressBar = activity.findViewById(R.id.PermissionsProgress)
        val ProgressJob: ProgressBar = activity.findViewById(R.id.progressBar)

        val ProgressInfo: TextView = activity.findViewById(R.id.INFO)

        val AppOnFinish: ImageView = activity.findViewById(R.id.AppOnFinish)
        val DataOnFinish: ImageView = activity.findViewById(R.id.DataOnFinish)
        val OBBOnFinish: ImageView = activity.findViewById(R.id.OBBOnFinish)
        val MediaOnFinish: ImageView = activity.findViewById(R.id.MediaOnFinish)
        val PermissionsOnFinish: ImageView = activity.findViewById(R.id.PermissionsOnFinish)

        // Both lists use the same order: App, Data, OBB, Media, Permissions.
        val allOnFinishImages = listOf(
            AppOnFinish,
            DataOnFinish,
            OBBOnFinish,
            MediaOnFinish,
            PermissionsOnFinish
        )

        val allProgressbars = listOf(
            ProgressForApp,
            ProgressForData,
            ProgressForOBB,
            ProgressForMedia,
            ProgressPermissions
        )

        // This scope is not tied to the activity's lifecycle. The new IntRef starts at 0.
        CoroutineScope(Dispatchers.IO).launch {
            RestoreCloudAppsCoroutine(
                activity = activity,
                downloadIndex = Ref.IntRef(),
                onFinish = allOnFinishImages,
                progressBars = allProgressbars,
                driveHelper = driveHelper,
                driveService = driveService,
                info = ProgressInfo,
                icon = icon,
                status = status,
                uploadProgressBar = ProgressJob,
                apkProgress = ProgressForApp,
                appOnFinish = AppOnFinish,
                dataProgress = ProgressForData,
                dataOnFinish = DataOnFinish,
                obbProgress = ProgressForOBB,
                obbOnFinish = OBBOnFinish,
                mediaProgress = ProgressForMedia,
                mediaOnFinish = MediaOnFinish,
                permissionsProgress = ProgressPermissions,
                permissionOnFinish = PermissionsOnFinish,
            ).restore()
        }
    }

    // This block is queued after every card's block, so the popup closes once all cards have been
    // added.
    activity.runOnUiThread {
        loadingPopup.dismiss()
        activity.ignoreBack = false
    }

    Log.d("RestoreDebug", "🎉 Alle Apps geladen.")
}
