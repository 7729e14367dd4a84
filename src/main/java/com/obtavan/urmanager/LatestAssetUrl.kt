/*
 * Requests a release description on the IO dispatcher and returns the download URL of its first
 * asset. It returns null when the status isn't 200, the assets array is empty or any step throws,
 * such as a missing key.
 */
package com.obtavan.urmanager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

suspend fun fetchLatestAssetDownloadUrl(apiReleasesUrl: String): String? =
    withContext(Dispatchers.IO) {
        try {
            val connection = URL(apiReleasesUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect()
                return@withContext null
            }
            // The finally block disconnects whether reading succeeds or throws.
            val response = try {
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
            val jsonArray = JSONObject(response).getJSONArray("assets")
            if (jsonArray.length() > 0) jsonArray.getJSONObject(0).getString("browser_download_url") else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
