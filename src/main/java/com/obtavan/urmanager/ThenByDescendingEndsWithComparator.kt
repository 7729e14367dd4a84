/*
 * Adds a tie-breaker to a base ordering that puts Triples whose first string ends with file,
 * ignoring case, ahead of the others.
 */
package com.obtavan.urmanager

class ThenByDescendingEndsWithComparator<T>(
    private val thenByDescending: Comparator<T>,
    private val file: String
) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = thenByDescending.compare(a, b)
        return if (result == 0) {
            // The cast runs only on ties, and those elements must be Triples with a String first.
            val endsWithIgnoreCaseB = (b as Triple<String, String, String>).first.endsWith(file, ignoreCase = true)
            val endsWithIgnoreCaseA = (a as Triple<String, String, String>).first.endsWith(file, ignoreCase = true)
            // Comparing b's flag to a's flips Boolean order: if only a matches,
            // false.compareTo(true) gives -1, so a sorts first.
            endsWithIgnoreCaseB.compareTo(endsWithIgnoreCaseA)
        } else result
    }
}
