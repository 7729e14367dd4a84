/*
 * Runs magisk's denylist listing through su on the IO dispatcher and collects one package name per
 * output line into a set, so repeated names collapse. Any exception returns what was read so far,
 * which may be empty.
 */
package com.obtavan.urmanager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader

suspend fun readMagiskDenylist(): Set<String> = withContext(Dispatchers.IO) {
    val denylist = mutableSetOf<String>()
    try {
        val process = Runtime.getRuntime().exec(arrayOf("su", "-c", "magisk --denylist ls"))
        BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
            var line: String? = reader.readLine()
            while (line != null) {
                val columns = line.split("|")
                // A line whose first pipe field is "isolated" is kept whole; otherwise the second
                // field is used, so "a|com.example" gives "com.example".
                val packageName = if (columns[0] == "isolated") line.trim() else columns[1].trim()
                denylist.add(packageName)
                line = reader.readLine()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    denylist
}
