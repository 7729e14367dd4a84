/*
 * Runnable that passes its eleven fields in order to MainActivity.showTrickyStoreTargets; the two
 * BooleanRef fields are shared mutable holders, while the others stay as set at construction.
 */
package com.obtavan.urmanager

import android.widget.CheckBox
import android.widget.ProgressBar
import kotlin.jvm.internal.Ref

class `MainActivity$$ExternalSyntheticLambda259`(
    @JvmField val `f$0`: List<*>,
    @JvmField val `f$1`: MainActivity,
    @JvmField val `f$2`: List<*>,
    @JvmField val `f$3`: MainActivity,
    @JvmField val `f$4`: Ref.BooleanRef,
    @JvmField val `f$5`: Boolean,
    @JvmField val `f$6`: Set<*>,
    @JvmField val `f$7`: Ref.BooleanRef,
    @JvmField val `f$8`: String,
    @JvmField val `f$9`: CheckBox,
    @JvmField val `f$10`: ProgressBar
) : Runnable {

    override fun run() {
        // The List and Set fields are star-projected, so nothing here constrains their element
        // types.
        MainActivity.showTrickyStoreTargets(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`)
    }
}
