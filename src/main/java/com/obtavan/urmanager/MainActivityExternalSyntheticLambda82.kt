/*
 * Runnable that carries alternating Switch and Boolean fields, then a MainActivity, a Boolean, a
 * SpoofSettings, a String and a last Boolean, and passes all thirteen in order to
 * MainActivity.showSpoofSettings.
 */
package com.obtavan.urmanager

import android.widget.Switch

class `MainActivity$$ExternalSyntheticLambda82`(
    @JvmField val `f$0`: Switch,
    @JvmField val `f$1`: Boolean,
    @JvmField val `f$2`: Switch,
    @JvmField val `f$3`: Boolean,
    @JvmField val `f$4`: Switch,
    @JvmField val `f$5`: Boolean,
    @JvmField val `f$6`: Switch,
    @JvmField val `f$7`: Boolean,
    @JvmField val `f$8`: MainActivity,
    @JvmField val `f$9`: Boolean,
    @JvmField val `f$10`: SpoofSettings,
    @JvmField val `f$11`: String,
    @JvmField val `f$12`: Boolean
) : Runnable {

    override fun run() {
        // The Booleans are copied at construction, so every run passes those values and not later
        // ones.
        MainActivity.showSpoofSettings(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`)
    }
}
