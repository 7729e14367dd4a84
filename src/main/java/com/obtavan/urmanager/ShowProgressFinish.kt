/*
 * Dismisses the progress dialog, writes the collected result lines into the activity's status text
 * and shows a long toast recommending a restart.
 */
package com.obtavan.urmanager

import android.app.AlertDialog
import android.widget.Toast

// Shows the finished dialog/toast after progress
fun showProgressFinish(activity: MainActivity, dialog: AlertDialog, results: StringBuilder) {
    dialog.dismiss()
    activity.statusText.text = results.toString()
    Toast.makeText(activity, "Neustart wird empfohlen!", Toast.LENGTH_LONG).show()
}
