/*
 * Click listener that hands its eight fields, three of them Booleans, to
 * MainActivity.applyAppFilterWithSelectAll in field order, followed by the clicked view.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.LinearLayout

class `MainActivity$$ExternalSyntheticLambda24`(
    @JvmField val `f$0`: Boolean,
    @JvmField val `f$1`: Boolean,
    @JvmField val `f$2`: MainActivity,
    @JvmField val `f$3`: String,
    @JvmField val `f$4`: LinearLayout,
    @JvmField val `f$5`: Boolean,
    @JvmField val `f$6`: String,
    @JvmField val `f$7`: Function1<*, *>
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The Boolean fields are fixed at construction, so changing them needs a new listener.
        MainActivity.applyAppFilterWithSelectAll(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, view)
    }
}
