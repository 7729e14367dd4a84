/*
 * Checkbox listener that sends every checked change to MainActivity.onTrickyStoreModeChecked with
 * nine fields, among them two CheckBoxes and two MainActivity references, followed by the toggled
 * button and its new state.
 */
package com.obtavan.urmanager

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ProgressBar
import kotlin.jvm.internal.Ref

class `MainActivity$$ExternalSyntheticLambda266`(
    @JvmField val `f$0`: Ref.BooleanRef,
    @JvmField val `f$1`: Ref.BooleanRef,
    @JvmField val `f$2`: CheckBox,
    @JvmField val `f$3`: String,
    @JvmField val `f$4`: MainActivity,
    @JvmField val `f$5`: CheckBox,
    @JvmField val `f$6`: MainActivity,
    @JvmField val `f$7`: List<*>,
    @JvmField val `f$8`: ProgressBar
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Both BooleanRef holders are mutable and shared with any code holding the same Ref.
        MainActivity.onTrickyStoreModeChecked(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, button, isChecked)
    }
}
