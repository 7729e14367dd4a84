/*
 * Delegates to a base comparator and, only when it reports a tie, orders the two ApplicationInfo
 * entries by their lower-cased loaded labels, so equal priorities fall back to case-insensitive
 * alphabetical order.
 */
package com.obtavan.urmanager

import android.content.pm.ApplicationInfo
import kotlin.comparisons.compareValues

// Label compare for ties of the base comparator
class LabelComparator<T>(private val base: Comparator<T>, private val activity: MainActivity) : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        val result = base.compare(o, o1)
        return if (result == 0) {
            val label1 = (o as ApplicationInfo).loadLabel(activity.packageManager).toString().lowercase()
            val label2 = (o1 as ApplicationInfo).loadLabel(activity.packageManager).toString().lowercase()
            compareValues(label1, label2)
        } else result
    }
}
