/*
 * Sorts apps by a base comparator and breaks its ties by the app label, compared
 * case-insensitively.
 */
package com.obtavan.urmanager

import android.content.pm.ApplicationInfo
import java.util.Locale

class LabelThenComparator(
    private val base: Comparator<ApplicationInfo>,
    private val activity: MainActivity
) : Comparator<ApplicationInfo> {

    override fun compare(
        a: ApplicationInfo,
        b: ApplicationInfo
    ): Int {

        val primary = base.compare(
            a,
            b
        )

        // Labels are loaded only on ties, since each loadLabel call goes through the package
        // manager.
        if (primary != 0)
            return primary

        // Lowercasing with Locale.ROOT keeps the order the same on every device locale; e.g.
        // "Zoom" and "alarm" compare as "zoom" and "alarm", so "alarm" comes first.
        val la = a.loadLabel(
            activity.packageManager
        ).toString()
            .lowercase(Locale.ROOT)

        val lb = b.loadLabel(
            activity.packageManager
        ).toString()
            .lowercase(Locale.ROOT)

        return compareValues(
            la,
            lb
        )
    }
}
