/*
 * Replaces the list's contents with one card per app, keeping the order of apps, then closes the
 * popup.
 */
package com.obtavan.urmanager

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.widget.LinearLayout

fun MainActivity.applyFilteredApps(
    list: LinearLayout,
    apps: List<ApplicationInfo>,
    popup: Dialog
) {

    list.removeAllViews()

    apps.forEach {

        val card = createAppCardView(it)
        list.addView(card)
    }

    popup.dismiss()

    setIgnoreBack(false)
}
