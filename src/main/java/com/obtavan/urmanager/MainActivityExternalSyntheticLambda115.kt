/*
 * Runnable that holds a MainActivity, two lists and alternating ImageView and ProgressBar fields
 * ending in one more ImageView, and passes all fourteen to MainActivity.resetStepViews whenever
 * run is called.
 */
package com.obtavan.urmanager

import android.widget.ImageView
import android.widget.ProgressBar

class `MainActivity$$ExternalSyntheticLambda115`(
    @JvmField val `f$0`: MainActivity,
    @JvmField val `f$1`: List<*>,
    @JvmField val `f$2`: List<*>,
    @JvmField val `f$3`: ImageView,
    @JvmField val `f$4`: ProgressBar,
    @JvmField val `f$5`: ImageView,
    @JvmField val `f$6`: ProgressBar,
    @JvmField val `f$7`: ImageView,
    @JvmField val `f$8`: ProgressBar,
    @JvmField val `f$9`: ImageView,
    @JvmField val `f$10`: ProgressBar,
    @JvmField val `f$11`: ImageView,
    @JvmField val `f$12`: ProgressBar,
    @JvmField val `f$13`: ImageView
) : Runnable {

    override fun run() {
        // Arguments go in field order, f$0 through f$13, so any change to the resetStepViews
        // parameter list must be matched here; the views passed are the ones set at construction.
        MainActivity.resetStepViews(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`)
    }
}
