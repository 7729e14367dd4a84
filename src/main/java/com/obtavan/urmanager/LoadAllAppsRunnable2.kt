/*
 * Defers a call to updateBackupViews as a Runnable, holding its six arguments until run is
 * invoked.
 */
package com.obtavan.urmanager

import android.widget.ImageView
import android.widget.ProgressBar
import kotlin.jvm.internal.Ref

class LoadAllAppsRunnable2(
    private val name: String,
    private val list: Ref.ObjectRef<*>,
    private val activity: MainActivity,
    private val index: Ref.IntRef,
    private val progressBar: ProgressBar,
    private val imageView: ImageView
) : Runnable {
    override fun run() {
        // Passes the Ref holders themselves, so changes made to list or index after construction
        // are seen.
        LoadAllAppsForBackupAsyncHost.updateBackupViews(name, list, activity, index, progressBar, imageView)
    }
}
