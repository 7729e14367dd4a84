/*
 * Runnable that passes two BooleanRef holders, a Context, a DownloadManager, a Long, an
 * AlertDialog, a ProgressBar, a Button and a map to MainActivity.pollDownload on each run.
 */
package com.obtavan.urmanager

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.widget.Button
import android.widget.ProgressBar
import kotlin.jvm.internal.Ref

class `MainActivity$$ExternalSyntheticLambda163`(
    @JvmField val `f$0`: Ref.BooleanRef,
    @JvmField val `f$1`: Context,
    @JvmField val `f$2`: DownloadManager,
    @JvmField val `f$3`: Long,
    @JvmField val `f$4`: Ref.BooleanRef,
    @JvmField val `f$5`: AlertDialog,
    @JvmField val `f$6`: ProgressBar,
    @JvmField val `f$7`: Button,
    @JvmField val `f$8`: Map<*, *>
) : Runnable {

    override fun run() {
        // Only the elements of the two BooleanRef holders can be reassigned between runs; every
        // other field keeps the reference or value it got at construction.
        MainActivity.pollDownload(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`)
    }
}
