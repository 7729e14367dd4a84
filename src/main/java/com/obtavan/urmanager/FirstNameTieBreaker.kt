/*
 * Orders triples by the wrapped comparator and breaks only its ties by comparing the lowercased
 * first components.
 */
package com.obtavan.urmanager

import java.util.Comparator
import kotlin.comparisons.compareValues

class FirstNameTieBreaker<T>(private val comparator: Comparator<Triple<String, String, Long>>) :
    Comparator<Triple<String, String, Long>> {
    override fun compare(a: Triple<String, String, Long>, b: Triple<String, String, Long>): Int {
        val thirdValueComparison = comparator.compare(a, b)
        return if (thirdValueComparison == 0) {
            // For a tie between "bob" and "Alice", "alice" sorts before "bob", so Alice comes
            // first.
            compareValues(a.first.lowercase(), b.first.lowercase())
        } else {
            thirdValueComparison
        }
    }
}
