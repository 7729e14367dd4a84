/*
 * Orders apps so that packages in the denylist come before packages not in it.
 */
package com.obtavan.urmanager

import android.content.pm.ApplicationInfo

class DenylistDescendingComparator(
    private val denylist: Set<String>
) : Comparator<ApplicationInfo> {

    override fun compare(
        a: ApplicationInfo,
        b: ApplicationInfo
    ): Int {

        // Arguments are swapped so true sorts first; e.g. a listed and b not gives
        // compareValues(false, true) = -1, so a comes first.
        return compareValues(
            denylist.contains(b.packageName),
            denylist.contains(a.packageName)
        )
    }
}
