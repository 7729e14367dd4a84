/*
 * Orders triples by their third value, largest first, by passing the arguments to compareValues in
 * reverse.
 */
package com.obtavan.urmanager

import java.util.Comparator
import kotlin.comparisons.compareValues

class ThirdDescendingComparator1<T> : Comparator<Triple<String, String, Long>> {
    override fun compare(a: Triple<String, String, Long>, b: Triple<String, String, Long>): Int {
        return compareValues(b.third, a.third)
    }
}
