/*
 * Replaces a container's children with the given cards in list order, then dismisses the loading
 * dialog.
 */
package com.obtavan.urmanager

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout

suspend fun fillAppCards(
    container: LinearLayout,
    appCards: List<View>,
    loadingpopup : Dialog
){
    container.removeAllViews()
    appCards.forEach {
        container.addView(it)
    }
    loadingpopup.dismiss()
}
