/*
 * Replaces all views in the list with the given cards, in order.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.LinearLayout

fun applyFilteredAppsDenylist(
    list: LinearLayout,
    cards: List<View>
) {

    list.removeAllViews()

    cards.forEach {

        list.addView(it)
    }
}
