/*
 * Installs a downloaded package with root by copying it from the Download folder to
 * /data/local/tmp, running pm install on the copy and deleting it, then updates the dialog's
 * buttons on the main thread. The shell call and waitFor block the thread the caller runs on, and
 * only the UI changes switch to Dispatchers.Main. On success, a non-empty packedName turns the
 * install button into an open button. That button asks the package manager, as root, for the
 * launchable activity and starts it. It falls back to the app's system details page when that
 * fails. On failure a toast shows the exit code and both buttons stay usable so the dialog can be
 * closed.
 */
package com.obtavan.urmanager

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Button
import android.widget.Toast
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Wraps a value in single quotes so the shell treats it as one literal argument.
private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"

internal suspend fun MainActivity.installDownloadedModule(
    downloadName: Ref.ObjectRef<String>,
    progressBar: android.widget.ProgressBar,
    installButton: Button,
    texts: Map<String, String>,
    closeButton: Button,
    packedName: String,
    alertDialog: AlertDialog
) {
    // The steps are joined with &&, so each runs only if the one before succeeded. A failed copy
    // skips the install, and the copy is removed only after a successful install. A name like
    // a'b.apk is quoted as 'a'\''b.apk'.
    val cmd = "mkdir -p /data/local/tmp && " +
            "cp ${shellQuote("/sdcard/Download/" + downloadName.element)} ${shellQuote("/data/local/tmp/" + downloadName.element)} && " +
            "pm install ${shellQuote("/data/local/tmp/" + downloadName.element)} && " +
            "rm -rf ${shellQuote("/data/local/tmp/" + downloadName.element)} "

    val process = Runtime.getRuntime().exec(arrayOf("su", "-c", cmd))
    // result is the exit status of the su process running the whole chain, so 0 means every step
    // succeeded.
    val result = process.waitFor()

    withContext(Dispatchers.Main) {
        progressBar.isIndeterminate = false
        if (result == 0) {
            installButton.text = texts["open"] ?: "Open"
            installButton.visibility = Button.VISIBLE
            closeButton.visibility = Button.VISIBLE
            installButton.isEnabled = true
            closeButton.isEnabled = true

            // Without a package name there is nothing to launch, so the open button is hidden.
            if (packedName.isNotEmpty()) {
                installButton.setOnClickListener {
                    // The root commands run on IO, off the main thread; the pages open on the main thread.
                    uiScope.launch(Dispatchers.IO) {
                        try {
                            val mainActivityProcess = Runtime.getRuntime().exec(
                                arrayOf("su", "-c", "cmd package resolve-activity --brief ${shellQuote(packedName)}")
                            )
                            // Only the last output line is kept as the component name. It must
                            // contain a slash (package/class form) to be used.
                            val activityRawResult = mainActivityProcess.inputStream
                                .bufferedReader()
                                .readLines()
                                .lastOrNull()
                                ?.trim()

                            // An empty result or one without a slash opens the app's details page
                            // instead of launching.
                            if (activityRawResult.isNullOrEmpty() || !activityRawResult.contains("/")) {
                                val uri = Uri.parse("package:$packedName")
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = uri
                                    // NEW_TASK lets the page start as its own task.
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                withContext(Dispatchers.Main) { startActivity(intent) }
                                return@launch
                            }

                            val launchResult = Runtime.getRuntime().exec(
                                arrayOf("su", "-c", "am start -n $activityRawResult")
                            )
                            launchResult.waitFor()

                            // A non-zero exit from am start also falls back to the details page.
                            if (launchResult.exitValue() != 0) {
                                val uri = Uri.parse("package:$packedName")
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = uri
                                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                                withContext(Dispatchers.Main) { startActivity(intent) }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val uri = Uri.parse("package:$packedName")
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = uri
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            withContext(Dispatchers.Main) { startActivity(intent) }
                        }
                    }
                }
            } else {
                installButton.visibility = Button.GONE
            }

            closeButton.setOnClickListener { alertDialog.dismiss() }
        } else {
            // The toast reports the numeric exit status, and the buttons are re-enabled so the
            // user can close the dialog.
            Toast.makeText(this@installDownloadedModule, "❌ Error: $result", Toast.LENGTH_LONG).show()
            installButton.isEnabled = true
            closeButton.isEnabled = true
            installButton.visibility = Button.VISIBLE
            closeButton.visibility = Button.VISIBLE
            closeButton.setOnClickListener { alertDialog.dismiss() }
        }
    }
}
