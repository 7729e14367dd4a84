/*
 * Click listener that calls MainActivity.downloadRepositoryModule with a MainActivity, a String,
 * two Buttons and two ObjectRef holders, then the clicked view; the holders are mutable, so their
 * contents can differ between clicks.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.Button
import kotlin.jvm.internal.Ref

class `MainActivity$$ExternalSyntheticLambda99`(
    @JvmField val `f$0`: MainActivity,
    @JvmField val `f$1`: String,
    @JvmField val `f$2`: Button,
    @JvmField val `f$3`: Ref.ObjectRef<*>,
    @JvmField val `f$4`: Ref.ObjectRef<*>,
    @JvmField val `f$5`: Button
) : View.OnClickListener {

    override fun onClick(view: View) {
        MainActivity.downloadRepositoryModule(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, view)
    }
}
