/*
 * Checkbox listener that sends every checked change to MainActivity.onTrickyStoreTargetChecked,
 * passing its ten fields in order and then the toggled button and its new state.
 */
package com.obtavan.urmanager

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ProgressBar
import kotlin.jvm.internal.Ref

class `MainActivity$$ExternalSyntheticLambda158`(
    @JvmField val `f$0`: Ref.BooleanRef,
    @JvmField val `f$1`: Ref.BooleanRef,
    @JvmField val `f$2`: Ref.ObjectRef<*>,
    @JvmField val `f$3`: String,
    @JvmField val `f$4`: String,
    @JvmField val `f$5`: MainActivity,
    @JvmField val `f$6`: CheckBox,
    @JvmField val `f$7`: List<*>,
    @JvmField val `f$8`: ProgressBar,
    @JvmField val `f$9`: MainActivity
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // The BooleanRef and ObjectRef fields are mutable holders, so anything the handler writes
        // into them is seen by all code holding the same Ref objects.
        MainActivity.onTrickyStoreTargetChecked(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, button, isChecked)
    }
}
