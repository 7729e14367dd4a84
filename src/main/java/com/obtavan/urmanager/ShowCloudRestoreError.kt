/*
 * Shows a long toast with the folder id and the exception message.
 */
package com.obtavan.urmanager

import android.widget.Toast

fun showCloudRestoreError(
    activity: MainActivity,
    folderId: String,
    e: Exception
){
    Toast.makeText(
        activity,
        "Error $folderId: ${e.message}",
        Toast.LENGTH_LONG
    ).show()
}
