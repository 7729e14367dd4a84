package com.obtavan.urmanager

/**
 * One row of Magisk's superuser policies: policy 2 allows root, any other value denies it.
 */
data class SuEntry(val uid: Int, val policy: Int)
