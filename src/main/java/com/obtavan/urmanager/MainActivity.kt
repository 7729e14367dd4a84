package com.obtavan.urmanager

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.obtavan.urmanager.util.GoogleDriveHelper
import com.obtavan.urmanager.util.RootUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity {
        private suspend fun loadDriveStorageUsage(
            driveHelper: GoogleDriveHelper,
            backupDirUsageValue: TextView,
            driveTotalValue: TextView,
            driveFreeValue: TextView
        ) {
            // Usage arrives as a (used, free) pair and is formatted before any folder lookup.
            val (usedBytes, freeBytes) = driveHelper.getDriveStorageUsage()
            val usedText = driveHelper.formatBytes(usedBytes)
            val freeText = driveHelper.formatBytes(freeBytes)
            // If the backup folder can't be found or created, return without touching any view, so
            // the usage already fetched is not shown.
            val backupFolderId = driveHelper.createOrGetFolderPath("URBackup/Apps") ?: return
            val folderSize = driveHelper.getFolderSizeFormatted(backupFolderId)
            setGoogleDriveBackupFolderID(backupFolderId)
            // Drive calls run on the caller's dispatcher; views are only written on Main.
            withContext(Dispatchers.Main) {
                backupDirUsageValue.text = folderSize
                driveTotalValue.text = usedText
                driveFreeValue.text = freeText
            }
        }
    
        private fun bindAppCardInfo(
            appNameView: TextView,
            appName: String,
            pkgView: TextView,
            pkgName: String,
            uid: Int,
            iconView: ImageView,
            appIcon: Drawable
        ) {
            appNameView.text = appName
            pkgView.text = "$pkgName\nUID: $uid"
            iconView.setImageDrawable(appIcon)
        }
    
        private fun bindUnknownAppCard(
            appNameView: TextView,
            policyStatus: String,
            pkgView: TextView,
            pkgName: String,
            uid: Int
        ) {
            appNameView.text = "Unknow App (${policyStatus})"
            pkgView.text = "$pkgName\nUID: $uid"
        }
    
        private fun bindPolicyCheckBox(
            checkBox: CheckBox,
            policy: Int,
            uid: Int
        ) {
            // Only policy 2 shows as checked; any other value shows unchecked. Set before the
            // listener so this binding's listener doesn't fire for it.
            checkBox.isChecked = (policy == 2)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                uiScope.launch(Dispatchers.IO) {
                    // Write the toggled root policy for this uid into Magisk's database
                    val newPolicy = if (isChecked) 2 else 0
                    RootUtils.runCommand("magisk --sqlite \"UPDATE policies SET policy=${newPolicy} WHERE uid=${uid};\"")
                }
            }
        }
    
        /**
         * Throws NameNotFoundException when the package isn't installed; flag 0 requests no extra
         * data.
         */
        @Suppress("DEPRECATION")
        private fun getAppInfo(pm: PackageManager, pkgName: String) =
            pm.getApplicationInfo(pkgName, 0)
    
        private fun getAppName(pm: PackageManager, appInfo: ApplicationInfo) =
            pm.getApplicationLabel(appInfo).toString()
    
        private fun getAppIcon(pm: PackageManager, appInfo: ApplicationInfo) =
            pm.getApplicationIcon(appInfo)
}
