/*
 * Appends a card view as the list layout's last child.
 */
package com.obtavan.urmanager

import android.view.View
import android.widget.LinearLayout

fun addModuleCard(moduleListLayout: LinearLayout, card: View) {
    moduleListLayout.addView(card)
}
