/*
 * Shows the button only when the result equals "exists"; any other value hides it with GONE.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.Button

internal class TrickyAddonButtonUpdater(
    private val button: Button,
    private val result: String
) {
    fun run() {
        button.visibility = if (result == "exists") View.VISIBLE else View.GONE
    }
}
