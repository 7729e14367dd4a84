/*
 * Defers a call to refreshBackupViews as a Runnable, holding its six arguments until run is
 * invoked.
 */
package com.obtavan.urmanager

import android.widget.ImageView
import android.widget.ProgressBar
import kotlin.jvm.internal.Ref

class LoadAllAppsRunnable8(
    private val name: String,
    private val list: Ref.ObjectRef<*>,
    private val index: Ref.IntRef,
    private val activity: MainActivity,
    private val progressBar: ProgressBar,
    private val imageView: ImageView
) : Runnable {
    override fun run() {
        // Here index comes before activity, matching refreshBackupViews rather than the
        // updateBackupViews order.
        LoadAllAppsForBackupAsyncHost.refreshBackupViews(name, list, index, activity, progressBar, imageView)
    }
}
