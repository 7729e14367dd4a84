/*
 * Restores backed-up apps from Google Drive, one Drive folder at a time, taken from the activity's
 * list of cloud folder ids. For each folder it downloads every file into
 * /sdcard/URBackup/Restored/<package>, then installs the APKs from apk.apk in a single pm session.
 * Next it unpacks the data, obb and media archives over the root filesystem, fixes ownership, mode
 * and SELinux labels, and grants the permissions listed in info.json. Each stage hides its
 * progress bar and shows its finish icon before the next stage's bar appears, so the UI steps
 * follow the work order. A failing folder is reported and the loop continues, and
 * finishCloudRestore runs once after all folders.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.common.util.Log
import com.obtavan.urmanager.util.GoogleDriveHelper
import com.obtavan.urmanager.util.RootUtils
import com.google.api.services.drive.Drive
import com.topjohnwu.superuser.Shell
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The views are the per-stage progress bars and finish icons; downloadIndex is an IntRef shared by
 * reference, reset for each folder and raised once per downloaded file.
 */
class RestoreCloudAppsCoroutine(
    private val activity: MainActivity,
    private val downloadIndex: Ref.IntRef,
    private val onFinish: List<ImageView>,
    private val progressBars: List<ProgressBar>,
    private val driveHelper: GoogleDriveHelper,
    private val driveService: Drive,
    private val info: TextView,
    private val icon: ImageView,
    private val status: TextView,
    private val uploadProgressBar: ProgressBar,
    private val apkProgress: ProgressBar,
    private val appOnFinish: ImageView,
    private val dataProgress: ProgressBar,
    private val dataOnFinish: ImageView,
    private val obbProgress: ProgressBar,
    private val obbOnFinish: ImageView,
    private val mediaProgress: ProgressBar,
    private val mediaOnFinish: ImageView,
    private val permissionsProgress: ProgressBar,
    private val permissionOnFinish: ImageView,
) {
    /**
     * Folders are handled strictly one after another; every view change is posted with
     * runOnUiThread or withContext(Dispatchers.Main), so it reaches the main thread whichever
     * thread runs this.
     */
    suspend fun restore() {
        for (folderId in activity.AppsForRestoreListCloudid) {
            // Restarting at zero makes the status counter number this folder's files from 1.
            downloadIndex.element = 0
            try {
                activity.runOnUiThread {
                    info.visibility = View.VISIBLE
                    info.text = "Get Infos..."
                    icon.setImageResource(R.drawable.unknow)
                }

                // Hides the finish icons and progress bars left visible by the previous folder.
                for (image in onFinish) {
                    activity.runOnUiThread {
                        image.visibility = View.GONE
                    }
                }

                for (progressBar in progressBars) {
                    activity.runOnUiThread {
                        progressBar.visibility = View.GONE
                    }
                }

                // Entries are (fileId, fileName) pairs, destructured in the download loop below.
                val fileList = driveHelper.listFilesInFolder(driveService, folderId)
                // The folder name is used as the package name in every path, shell command and pm
                // call that follows.
                val packageName = driveHelper.getFolderNameById(folderId)
                // The icon is looked up by path, URBackup/Apps/<package>/icon.png, not inside the
                // listed folder.
                val iconFileId = driveHelper.getFileIdInFolder(
                    driveService,
                    parentFolderPath = "URBackup/Apps/$packageName",
                    targetFileName = "icon.png"
                )

                // A null bitmap falls back to the placeholder drawable below.
                val iconBitmap = driveHelper.downloadImageBitmap(iconFileId.toString())

                activity.runOnUiThread {
                    if (iconBitmap != null) {
                        icon.setImageBitmap(iconBitmap)
                    } else {
                        icon.setImageResource(R.drawable.unknow)
                    }
                }

                if (fileList.isNotEmpty()) {
                    activity.runOnUiThread {
                        info.text = "Downloading..."
                    }
                    for ((fileId, fileName) in fileList) {
                        // While the third file downloads, status shows "3".
                        downloadIndex.element += 1
                        activity.runOnUiThread {
                            status.text = downloadIndex.element.toString()
                        }

                        // Files keep their Drive names, and later stages expect apk.apk,
                        // <package>.data, .ext, .user, .user_de, .obb, .media and info.json among
                        // them.
                        val destinationPath = "/sdcard/URBackup/Restored/$packageName/$fileName"
                        // mkdir -p succeeds when the directory already exists, so repeating it for
                        // each file is harmless.
                        RootUtils.runCommand("mkdir -p ${shellQuote("/sdcard/URBackup/Restored/$packageName")}")
                        // Each progress value from the helper is set directly on
                        // uploadProgressBar.
                        driveHelper.downloadFileWithProgress(fileId, destinationPath) { progress ->
                            activity.runOnUiThread {
                                uploadProgressBar.progress = progress
                                info.text = "Downloading..."
                            }
                        }
                        withContext(Dispatchers.Main) {
                        }
                    }
                } else {
                    // Nothing to restore for this folder, go on with the next one
                    withContext(Dispatchers.Main) {
                        showEmptyFolderToast(activity, folderId)
                    }
                    // An empty folder skips install and restore entirely and moves on to the next
                    // folder id.
                    continue
                }

                activity.runOnUiThread {
                    apkProgress.visibility = View.VISIBLE
                }

                // Emptying the staging directory first keeps APKs from a previous package out of
                // this install session.
                RootUtils.runCommand("rm -rf /data/local/tmp/URInstall")
                RootUtils.runCommand("mkdir -p /data/local/tmp/URInstall")
                RootUtils.runCommand("tar -xf ${shellQuote("/sdcard/URBackup/Restored/${packageName}/apk.apk")} -C /data/local/tmp/URInstall")
                // Only .apk entries of the unpacked archive are passed to the session.
                val apklist = RootUtils.runCommandWithOutput("ls /data/local/tmp/URInstall")
                    .lines()
                    .filter { it.endsWith(".apk") }

                // Install all split APKs through one pm install session
                val infoResult = RootUtils.runCommandWithOutput("pm install-create")
                // Takes the digits in square brackets of the pm install-create output, e.g.
                // "created install session [1234]" gives "1234".
                val regex = Regex("\\[(\\d+)\\]")
                val sessionId = regex.find(infoResult)?.groupValues?.get(1)

                for (apk in apklist) {
                    val fullPath = "/data/local/tmp/URInstall/$apk"

                    // Every split is written under its own file name, so the commit installs base
                    // and splits together.
                    RootUtils.runCommand("pm install-write $sessionId ${shellQuote(apk)} ${shellQuote(fullPath)}")
                }

                val result = RootUtils.runCommandWithOutput("pm install-commit $sessionId")
                Log.d("Install", "Ergebnis: $result")

                activity.runOnUiThread {
                    apkProgress.isIndeterminate = false
                    apkProgress.visibility = View.GONE
                    appOnFinish.visibility = View.VISIBLE
                    dataProgress.visibility = View.VISIBLE
                }

                Thread.sleep(1000)

                // The app is stopped before its data directories are overwritten.
                RootUtils.runCommand("am force-stop ${shellQuote("$packageName")}")

                // Extracting with -C / means the archives hold paths relative to the root, so each
                // lands in its original location.
                val commands = listOf(
                    "tar -xf ${shellQuote("/sdcard/URBackup/Restored/${packageName}/${packageName}.data")} -C /",
                    "tar -xf ${shellQuote("/sdcard/URBackup/Restored/${packageName}/${packageName}.ext")} -C /",
                    "tar -xf ${shellQuote("/sdcard/URBackup/Restored/${packageName}/${packageName}.user")} -C /",
                    "tar -xf ${shellQuote("/sdcard/URBackup/Restored/${packageName}/${packageName}.user_de")} -C /"
                )

                for (cmd in commands) {
                    try {
                        // -mm asks su for the global mount namespace; a failing archive is logged
                        // and the loop goes on with the next one.
                        val process = Runtime.getRuntime().exec(arrayOf("su", "-mm", "-c", cmd))
                        process.waitFor()
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            Log.e("RestoreData", "$folderId: ${e.message}")
                        }
                        e.printStackTrace()
                    }
                }


                activity.runOnUiThread {
                    dataProgress.isIndeterminate = false
                    dataProgress.visibility = View.GONE
                    dataOnFinish.visibility = View.VISIBLE
                    obbProgress.visibility = View.VISIBLE
                }

                RootUtils.runCommandWithMount("tar -xvf ${shellQuote("/sdcard/URBackup/Restored/${packageName}/${packageName}.obb")} -C /")

                activity.runOnUiThread {
                    obbProgress.isIndeterminate = false
                    obbProgress.visibility = View.GONE
                    obbOnFinish.visibility = View.VISIBLE
                    mediaProgress.visibility = View.VISIBLE
                }

                RootUtils.runCommandWithMount("tar -xvf ${shellQuote("/sdcard/URBackup/Restored/${packageName}/${packageName}.media")} -C /")

                activity.runOnUiThread {
                    mediaProgress.isIndeterminate = false
                    mediaProgress.visibility = View.GONE
                    mediaOnFinish.visibility = View.VISIBLE
                    permissionsProgress.visibility = View.VISIBLE
                }

                // This id becomes both owner and group in the chown below.
                val uid = activity.getAndroidUserId(packageName.toString())

                val paths = listOf(
                    "/data/user/0/$packageName",
                    "/data/user_de/0/$packageName",
                    "/data/data/$packageName",
                    "/sdcard/Android/data/$packageName",
                    "/sdcard/Android/media/$packageName",
                    "/sdcard/Android/obb/$packageName"
                )

                // chown -h changes links themselves rather than their targets, 770 gives owner and
                // group full access, and restorecon resets SELinux labels, its errors discarded.
                for (path in paths) {
                    RootUtils.runCommandWithMount("chown -hR $uid:$uid ${shellQuote(path)}")
                    RootUtils.runCommandWithMount("chmod -R 770 ${shellQuote(path)}")
                    RootUtils.runCommandWithMount("restorecon -R ${shellQuote(path)} 2>/dev/null")
                }

                val infopath = "/sdcard/URBackup/Restored/$packageName/info.json"
                val infopathOut = Shell.cmd("cat ${shellQuote(infopath)}").exec().out.joinToString("\n")
                // Throws if the output is not JSON or has no "permissions" array; the outer catch
                // then reports this folder.
                val json = JSONObject(infopathOut)
                val permissionsArray = json.getJSONArray("permissions")

                for (i in 0 until permissionsArray.length()) {
                    val permission = permissionsArray.getString(i)
                    // Package and permission are quoted separately so each reaches pm as a single
                    // argument.
                    val cmd = "pm grant ${shellQuote("$packageName")} ${shellQuote(permission)}"
                    val grantResult = Shell.cmd(cmd).exec()
                    Log.d("RestorePerms", "Granted: $permission → ${grantResult.out}")
                }
                Log.d("RestorePerms", "Alle Berechtigungen für $packageName wiederhergestellt.")

                activity.runOnUiThread {
                    permissionsProgress.isIndeterminate = false
                    permissionsProgress.visibility = View.GONE
                    permissionOnFinish.visibility = View.VISIBLE
                }

                withContext(Dispatchers.Main) {
                }
            } catch (e: Exception) {
                // Any exception from this folder's steps ends only this folder; the for loop
                // continues with the next id.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    showCloudRestoreError(activity, folderId, e)
                    printCloudRestoreError(folderId, e)
                }
            }
        }

        // Runs once, after every folder, whether or not any of them failed.
        withContext(Dispatchers.Main) {
            finishCloudRestore(activity, icon)
        }
    }

    /**
     * Wraps the value in single quotes and turns each ' into '\'' so the shell reads it literally,
     * e.g. it's becomes 'it'\''s'.
     */
    private fun shellQuote(value: String): String =
        "'" + value.replace("'", "'\\''") + "'"
}
