/*
 * Compares two values by their lowercased String forms, after casting each argument to String.
 */
package com.obtavan.urmanager

class LowerCaseComparator<T> : Comparator<Any> {
    override fun compare(first: Any?, second: Any?): Int {
        val firstLowercase = (first as String).lowercase()
        val secondLowercase = (second as String).lowercase()

        return compareValues(firstLowercase, secondLowercase)
    }
}
