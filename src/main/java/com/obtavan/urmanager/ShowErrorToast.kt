/*
 * Shows a short toast reading "Error" over the activity.
 */
package com.obtavan.urmanager

import android.widget.Toast

fun MainActivity.showErrorToast() {
    Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show()
}
