/*
 * Reports delete progress for one package on a bar and a label.
 */
package com.obtavan.urmanager

import android.widget.ProgressBar
import android.widget.TextView

fun updateDeleteProgress(progressBar: ProgressBar, index: Int, progressText: TextView, texts: Map<String, String>, packageName: String) {
    // Index is zero-based, so index 0 sets progress 1.
    progressBar.progress = index + 1
    progressText.text = (texts["deleting"] ?: "Lösche") + ": $packageName"
}
