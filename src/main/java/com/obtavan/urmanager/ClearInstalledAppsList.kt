/*
 * Removes every child view from the given list, leaving it empty.
 */
package com.obtavan.urmanager

import android.widget.LinearLayout

fun clearInstalledAppsList(
    list: LinearLayout
) {

    list.removeAllViews()
}
