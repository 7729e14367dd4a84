/*
 * Passes the Editable's text as the query when it asks the activity to reload the restorable apps.
 */
package com.obtavan.urmanager

import android.text.Editable

class AppRestoreSearchRunnable(
    private val activity: MainActivity,
    private val s: Editable?
) : Runnable {
    override fun run() {
        activity.loadAllAppsForRestoreAsync(s.toString())
    }
}
