/*
 * Uninstalls each selected package in order through a root shell. After each package it updates
 * the dialog's progress on the main thread and collects one result line. At the end it passes the
 * collected text to dismissAndShowResults.
 */
package com.obtavan.urmanager

import android.app.AlertDialog
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class UninstallPackagesTask(
    private val activity: MainActivity,
    private val texts: Map<String, String>,
    private val progressBar: ProgressBar,
    private val progressText: TextView,
    private val dialog: AlertDialog
) {
    suspend fun run() {
        val result = StringBuilder()
        activity.selectedPackages.forEachIndexed { index, packageName ->
            val exitCode = Runtime.getRuntime().exec(arrayOf("su", "-c", "pm uninstall $packageName")).waitFor()
            withContext(Dispatchers.Main) {
                updateDeleteProgress(progressBar, index, progressText, texts, packageName)
            }
            // Exit code 0 counts as deleted and any other code as not deleted; missing text keys
            // fall back to German defaults.
            result.append(
                if (exitCode == 0) {
                    "$packageName ${texts["del"] ?: "gelöscht"}\n"
                } else {
                    "$packageName ${texts["nodel"] ?: "nicht gelöscht"}\n"
                }
            )
            delay(300)
        }
        withContext(Dispatchers.Main) {
            dismissAndShowResults(dialog, activity, result, texts)
        }
    }
}
