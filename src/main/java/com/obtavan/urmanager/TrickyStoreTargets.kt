/*
 * Reads the target file through su cat and returns its lines as a set, which drops duplicates. Any
 * exception gives an empty set.
 */
package com.obtavan.urmanager

suspend fun MainActivity.readTrickyStoreTargets(): MutableSet<String> {
    val targetFile = "/data/adb/tricky_store/target.txt"
    return try {
        val process = ProcessBuilder("su", "-c", "cat $targetFile")
            .redirectErrorStream(true)
            .start()
        process.inputStream.bufferedReader().readLines().toMutableSet()
    } catch (e: Exception) {
        e.printStackTrace()
        mutableSetOf()
    }
}
