/*
 * Ends a cloud restore: re-enables back handling, then on the UI thread shows the verified icon
 * and a "Finish" toast.
 */
package com.obtavan.urmanager

import android.widget.ImageView
import android.widget.Toast

fun finishCloudRestore(
    activity: MainActivity,
    icon: ImageView
){
    activity.setIgnoreBack(false)
    activity.runOnUiThread {
        icon.setImageDrawable(
            activity.getDrawable(R.drawable.baseline_verified_24))
        Toast.makeText(activity, "Finish", Toast.LENGTH_SHORT).show()
    }
}
