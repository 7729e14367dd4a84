/*
 * Calls setIgnoreBack(false) before dismissing the given popup dialog.
 */
package com.obtavan.urmanager

import android.app.Dialog

fun MainActivity.dismissPopup(popup: Dialog) {
    setIgnoreBack(false)
    popup.dismiss()
}
