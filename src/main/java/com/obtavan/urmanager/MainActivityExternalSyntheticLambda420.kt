/*
 * Runnable that passes a list, three Buttons, a MainActivity, an AlertDialog and a TextView in
 * field order to MainActivity.makeSelectedSystemApps each time it runs; the list's element type is
 * not fixed here.
 */
package com.obtavan.urmanager

import android.app.AlertDialog
import android.widget.Button
import android.widget.TextView

class `MainActivity$$ExternalSyntheticLambda420`(
    @JvmField val `f$0`: List<*>,
    @JvmField val `f$1`: Button,
    @JvmField val `f$2`: MainActivity,
    @JvmField val `f$3`: Button,
    @JvmField val `f$4`: Button,
    @JvmField val `f$5`: AlertDialog,
    @JvmField val `f$6`: TextView
) : Runnable {

    override fun run() {
        MainActivity.makeSelectedSystemApps(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`)
    }
}
