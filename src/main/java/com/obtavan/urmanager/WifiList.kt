/*
 * Loads the saved Wi-Fi entries from the JSON backup through a root cat and turns each array
 * element into a WifiEntry. If the command fails to start or to read, the list comes back empty.
 * If parsing fails, the list keeps the entries added before the error.
 */
package com.obtavan.urmanager

import org.json.JSONArray

suspend fun MainActivity.readWifiList(): List<WifiEntry> {
    val wifiEntries = mutableListOf<WifiEntry>()
    val process: Process
    val jsonString: String

    try {
        process =
                Runtime.getRuntime().exec(arrayOf("su", "-c", "cat /sdcard/URBackup/wifi.json"))
        jsonString = process.inputStream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        e.printStackTrace()
        return wifiEntries
    }

    try {
        // The output has already been read to the end here, so waiting for the process to exit
        // cannot block on a full pipe.
        process.waitFor()
        val jsonArray = JSONArray(jsonString)
        for (i in 0 until jsonArray.length()) {
            val obj = jsonArray.getJSONObject(i)
            // "OPEN" wird bei Passwort und Sicherheit durch null ersetzt
            val ssid = obj.optString("ssid")
            // The null fallback makes a missing key yield null instead of an empty string.
            val password = obj.optString("password", null)
            val security = obj.optString("security", null)
            val realPassword = if (password == "OPEN") null else password
            val realSecurity = if (security == "OPEN") null else security
            wifiEntries.add(WifiEntry(ssid, realPassword, realSecurity))
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return wifiEntries
}
