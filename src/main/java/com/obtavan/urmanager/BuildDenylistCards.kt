/*
 * Builds one denylist card per app concurrently and returns the cards in the same order as the
 * apps.
 */
package com.obtavan.urmanager

import android.content.pm.ApplicationInfo
import android.view.View
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun MainActivity.buildDenylistCards(
    sortedApps: List<ApplicationInfo>,
    magiskDenylist: Set<String>
): List<View> = coroutineScope {

    // awaitAll keeps input order; if any card fails, coroutineScope cancels the others and
    // rethrows.
    sortedApps.map {

        async {

            createDenylistCard(
                it,
                magiskDenylist
            )
        }

    }.awaitAll()
}
