/*
 * Runnable that hands a MainActivity, two lists, a TextView, three Buttons, an AlertDialog and a
 * ScrollView to MainActivity.finishModuleDownload in field order on each run.
 */
package com.obtavan.urmanager

import android.app.AlertDialog
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

class `MainActivity$$ExternalSyntheticLambda88`(
    @JvmField val `f$0`: MainActivity,
    @JvmField val `f$1`: List<*>,
    @JvmField val `f$2`: TextView,
    @JvmField val `f$3`: Button,
    @JvmField val `f$4`: Button,
    @JvmField val `f$5`: List<*>,
    @JvmField val `f$6`: Button,
    @JvmField val `f$7`: AlertDialog,
    @JvmField val `f$8`: ScrollView
) : Runnable {

    override fun run() {
        // Both lists are star-projected, so their element types go unchecked here.
        MainActivity.finishModuleDownload(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`)
    }
}
