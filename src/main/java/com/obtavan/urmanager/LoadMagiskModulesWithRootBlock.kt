package com.obtavan.urmanager

import android.app.Dialog
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import kotlin.math.max

suspend fun MainActivity.loadMagiskModulesWithRootBlock(
    scope: CoroutineScope,
    moduleListLayout: LinearLayout,
    activity: MainActivity,
    texts: Map<String, String>,
    popup: Dialog
) {
    try {
        // Runs ls as root through su, which prints one module directory name per line.
        val process = Runtime.getRuntime().exec(arrayOf("su", "-c", "ls -1 /data/adb/modules/"))
        // Reads all output before waitFor so the process cannot stall on a full pipe; blank lines
        // are dropped.
        val rawNames = process.inputStream.bufferedReader().readLines().filter { it.isNotBlank() }
        process.waitFor()

        // Limits how many module cards are built at the same time
        val cores = max(1, Runtime.getRuntime().availableProcessors() - 1)
        val semaphore = Semaphore(cores)

        // Look up the modules in parallel, then sort them
        val modules = rawNames.map { name ->
            scope.async {
                readModuleName(name)
            }
        }.awaitAll().sortedBy { it.first }

        // Show the module list on the main thread
        withContext(Dispatchers.Main) {
            activity.fillModuleList(modules, moduleListLayout, texts)
        }

        // Build the cards one by one, each while holding a semaphore permit
        for ((id, _) in modules) {
            semaphore.acquire()
            try {
                val card = activity.createModuleCard(id)
                withContext(Dispatchers.Main) {
                    addModuleCard(moduleListLayout, card)
                }
            } finally {
                semaphore.release()
            }
        }
    } catch (e: Exception) {
        // Any failure, including a missing su, shows the error instead of the list.
        withContext(Dispatchers.Main) { activity.showErrorToast() }
    } finally {
        // Runs after success or failure alike.
        withContext(Dispatchers.Main) { activity.dismissPopup(popup) }
    }
}
