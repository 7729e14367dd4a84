/*
 * Groups one package's backup files; data, media and OBB directories may be null, and selection is
 * mutable.
 */
package com.obtavan.urmanager

import java.io.File

data class BackupApp(
    val packageName: String,
    val iconFile: File,
    val apkFile: File,
    val dataDir: File?,
    val mediaDir: File?,
    val obbDir: File?,
    var isSelected: Boolean = false
)
