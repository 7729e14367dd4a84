/*
 * Ranks ApplicationInfo entries by how their package name appears in the activity's
 * trickyStoreTargets, so entries sort in descending priority; LabelComparator can wrap it to break
 * ties.
 */
package com.obtavan.urmanager

import android.content.pm.ApplicationInfo
import kotlin.comparisons.compareValues

// Priority compare for the TrickyStore targets
class DenylistPriorityComparator<T>(private val activity: MainActivity) : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        // Only exact entries match: "pkg!" gives 3, "pkg?" gives 2, a bare "pkg" gives 1 and
        // anything else 0, and the first match wins.
        fun priority(info: ApplicationInfo): Int {
            return when {
                activity.trickyStoreTargets.contains(info.packageName + "!") -> 3
                activity.trickyStoreTargets.contains(info.packageName + "?") -> 2
                activity.trickyStoreTargets.contains(info.packageName) -> 1
                else -> 0
            }
        }
        // Arguments swapped so higher priorities sort first
        val p1 = priority(o1 as ApplicationInfo)
        val p2 = priority(o as ApplicationInfo)
        return compareValues(p1, p2)
    }
}
