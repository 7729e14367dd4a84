/*
 * Closes the progress dialog, puts the collected results into the activity's status text, then
 * shows a short done toast.
 */
package com.obtavan.urmanager

import android.app.AlertDialog
import android.widget.Toast

fun dismissAndShowResults(progressPopup: AlertDialog, activity: MainActivity, results: StringBuilder, texts: Map<String, String>) {
    progressPopup.dismiss()
    activity.statusText.text = results.toString()
    Toast.makeText(activity, texts["done"] ?: "Fertig", Toast.LENGTH_SHORT).show()
}
