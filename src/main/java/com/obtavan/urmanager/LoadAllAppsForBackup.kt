package com.obtavan.urmanager

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.widget.Button

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAllAppsForBackup(
    pm: PackageManager,
    filter: String,
    activity: MainActivity,
    query: String,
    loadingPopup: Dialog,
    backupButton: Button
) {
    val allApps = pm.getInstalledApplications(PackageManager.GET_META_DATA)

    // Any filter string not listed falls through to showing every app.
    val filteredApps = allApps.filter { app ->
        when (filter) {
            "user", "select all user apps" -> (app.flags and ApplicationInfo.FLAG_SYSTEM) == 0
            "system", "select all system apps" -> (app.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            "all", "select all apps" -> true
            else -> true
        }
    }.sortedBy { pm.getApplicationLabel(it).toString().lowercase() }

    // Matches label or package name ignoring case; an empty query keeps every app.
    val appsToShow = filteredApps.filter { app ->
        val label = pm.getApplicationLabel(app).toString()
        val pkg = app.packageName
        label.contains(query, true) || pkg.contains(query, true)
    }

    // Only the "select all" filters drop the current selection before the list is rebuilt; plain
    // user, system or all keep it.
    if (filter == "select all apps") {
        activity.AppsToBackupList.clear()
    }
    if (filter == "select all user apps") {
        activity.AppsToBackupList.clear()
    }
    if (filter == "select all system apps") {
        activity.AppsToBackupList.clear()
    }

    // List building happens on the caller's dispatcher, and only the view work moves to Main.
    withContext(Dispatchers.Main) {
        loadAllAppsForBackupUi(activity, appsToShow, pm, loadingPopup, backupButton, filter)
    }
}
