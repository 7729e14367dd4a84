/*
 * Walks the selected packages in order, updating the progress views on the main thread and then
 * running appTypeFunction in the caller's context, with one result line collected per package;
 * after the loop it closes the dialog through showProgressFinish.
 */
package com.obtavan.urmanager

import android.app.AlertDialog
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Coroutine logic for the progress dialog
suspend fun runProgressDialog(
    activity: MainActivity,
    selectedPackages: List<String>,
    appTypeFunction: (String) -> Boolean,
    texts: Map<String, String>,
    progressBar: ProgressBar,
    progressText: TextView,
    dialog: AlertDialog
) {
    val results = StringBuilder()
    for ((index, packageName) in selectedPackages.withIndex()) {
        withContext(Dispatchers.Main) {
            updateDeleteProgress(progressBar, index, progressText, texts, packageName)
        }
        val resultLine = if (appTypeFunction(packageName)) {
            // A missing "done" or "nodel" key in texts falls back to a German default, so texts
            // may omit these keys.
            val done = texts["done"] ?: "Fertig"
            "$packageName → $done\n"
        } else {
            val nodel = texts["nodel"] ?: "nicht verschoben"
            "$packageName → $nodel\n"
        }
        results.append(resultLine)
        delay(500)
    }
    withContext(Dispatchers.Main) {
        showProgressFinish(activity, dialog, results)
    }
}
