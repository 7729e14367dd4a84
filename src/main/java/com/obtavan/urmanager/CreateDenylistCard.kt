package com.obtavan.urmanager

import android.content.pm.ApplicationInfo
import android.view.View

/**
 * Passes the app and the magisk set unchanged to createAppCardViewDenylist.
 */
fun MainActivity.createDenylistCard(
    app: ApplicationInfo,
    magisk: Set<String>
): View {

    return createAppCardViewDenylist(
        app,
        magisk
    )
}
