package com.obtavan.urmanager

import android.content.pm.ApplicationInfo
import android.view.View

/**
 * Passes the app and the magiskDenylist set unchanged to createAppCardViewDenylist.
 */
fun MainActivity.createDenylistCard(
    app: ApplicationInfo,
    magiskDenylist: Set<String>
): View {

    return createAppCardViewDenylist(
        app,
        magiskDenylist
    )
}
