/*
 * Click listener that calls MainActivity.applyAppFilter with its seven fields in order, then the
 * clicked view; the Function1 field is passed on with star-projected types, so nothing here checks
 * its argument or result.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.LinearLayout

class `MainActivity$$ExternalSyntheticLambda21`(
    @JvmField val `f$0`: String,
    @JvmField val `f$1`: MainActivity,
    @JvmField val `f$2`: LinearLayout,
    @JvmField val `f$3`: Boolean,
    @JvmField val `f$4`: Boolean,
    @JvmField val `f$5`: String,
    @JvmField val `f$6`: Function1<*, *>
) : View.OnClickListener {

    override fun onClick(view: View) {
        MainActivity.applyAppFilter(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, view)
    }
}
