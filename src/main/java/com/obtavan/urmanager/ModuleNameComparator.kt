/*
 * Orders pairs by their second string, case-insensitively, so "beta" sorts after "Alpha".
 */
package com.obtavan.urmanager

class ModuleNameComparator<T> : Comparator<Pair<String, String>> {
    override fun compare(o1: Pair<String, String>, o2: Pair<String, String>): Int {
        return compareValues(o1.second.lowercase(), o2.second.lowercase())
    }
}
