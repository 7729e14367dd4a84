/*
 * Shows the button only when a root shell reports that the module directory exists. It hides the
 * button on any other output or exception. The su call runs on the caller's dispatcher, and only
 * the visibility changes switch to Main.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.Button

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.checkTrickyAddon(button: Button) {
    try {
        // Prüfe, ob das Tricky-Store-Modul existiert
        val cmd = arrayOf(
            "su", "-c",
            "if [ -d /data/adb/modules/tricky_store ]; then echo exists; else echo missing; fi"
        )

        val process = ProcessBuilder(*cmd).redirectErrorStream(true).start()
        // Stderr is merged in, so an su denial prints something other than "exists" and the button
        // is hidden.
        val result = process.inputStream.bufferedReader().use { it.readText() }.trim()

        withContext(Dispatchers.Main) {
            button.visibility = if (result == "exists") View.VISIBLE else View.GONE
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            button.visibility = View.GONE
        }
    }
}
