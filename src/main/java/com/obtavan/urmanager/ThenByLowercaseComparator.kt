/*
 * Adds a case-insensitive tie-breaker on each Triple's first string to a base ordering.
 */
package com.obtavan.urmanager

class ThenByLowercaseComparator<T>(private val thenBy: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        var result = thenBy.compare(a, b)
        if (result == 0) {
            result = run {
                val aLower = (a as Triple<String, String, String>).first.lowercase()
                val bLower = (b as Triple<String, String, String>).first.lowercase()
                // Ties stay at 0 for "Apple" versus "apple", and "a" now sorts before "B".
                compareValues(aLower, bLower)
            }
        }
        return result
    }
}
