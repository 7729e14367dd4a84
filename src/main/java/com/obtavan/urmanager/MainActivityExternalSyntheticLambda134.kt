/*
 * Runnable that keeps a MainActivity, four Buttons and a TextView set at construction and passes
 * them in field order to MainActivity.showRootStatus each time it runs.
 */
package com.obtavan.urmanager

import android.widget.Button
import android.widget.TextView

class `MainActivity$$ExternalSyntheticLambda134`(
    @JvmField val `f$0`: MainActivity,
    @JvmField val `f$1`: Button,
    @JvmField val `f$2`: Button,
    @JvmField val `f$3`: Button,
    @JvmField val `f$4`: Button,
    @JvmField val `f$5`: TextView
) : Runnable {

    override fun run() {
        MainActivity.showRootStatus(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`)
    }
}
