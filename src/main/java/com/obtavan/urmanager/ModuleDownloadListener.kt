/*
 * Reports a module download to the UI thread. Progress messages move an overall bar across all
 * modules, and a finished download appends a success or failure line to the dialog text. On
 * success it also records the destination path. The counters and file name are read through
 * references when each callback runs.
 */
package com.obtavan.urmanager

import android.widget.ProgressBar
import android.widget.TextView
import com.obtavan.urmanager.util.Downloader
import java.io.File
import kotlin.jvm.internal.Ref

class ModuleDownloadListener(
    private val activity: MainActivity,
    private val completedModules: Ref.IntRef,
    private val totalModules: Ref.IntRef,
    private val progressBar: ProgressBar,
    private val dialogText: TextView,
    private val fileName: Ref.ObjectRef<String>,
    private val texts: Map<String, String>,
    private val modulelistPath: MutableList<String>,
    private val destinationFile: File
) : Downloader.DownloadListener {

    override fun onProgress(message: String) {
        activity.runOnUiThread {
            if (message.startsWith("Fortschritt:")) {
                val progress =
                    message.removePrefix("Fortschritt:").trim().toIntOrNull() ?: 0
                // Each module is worth 100 units, so 2 of 4 done with the current one at 50 gives
                // (200+50)/4 = 62.
                progressBar.progress =
                    (completedModules.element * 100 + progress) / totalModules.element
            }
        }
    }

    override fun onFinished(success: Boolean) {
        activity.runOnUiThread {
            if (success) {
                dialogText.append("\n${fileName.element} ${texts["downloadSuccess"]}")
                modulelistPath.add(destinationFile.toString())
            } else {
                dialogText.append("\n${texts["downloadFailed"]} ${fileName.element}.")
            }
        }
    }
}
