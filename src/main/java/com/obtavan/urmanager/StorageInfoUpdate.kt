/*
 * Coroutine body that writes three ready-made strings into three TextViews behind fixed labels and
 * does nothing with the scope it receives.
 */
package com.obtavan.urmanager

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope

// Coroutine block that shows the backup size and the storage figures
internal class StorageInfoUpdate(
    private val BackupUsed: TextView,
    private val size: String,
    private val Storage: TextView,
    private val usedStr: String,
    private val FreeStorage: TextView,
    private val freeStr: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * This touches views, so it must be launched on the main thread; Android throws when views are
     * changed from other threads.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Strings are shown unchanged, so a size of "1.5 GB" reads "Backup: 1.5 GB".
        BackupUsed.text = "Backup: $size"
        Storage.text = "Storage: $usedStr"
        FreeStorage.text = "Free: $freeStr"
    }
}
