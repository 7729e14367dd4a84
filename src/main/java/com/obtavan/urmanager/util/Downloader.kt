package com.obtavan.urmanager.util

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a URL into a file, telling the listener "Fortschritt: N" (percent) as it goes and
 * whether it succeeded at the end.
 */
class Downloader(private val listener: DownloadListener) {

    interface DownloadListener {
        fun onProgress(message: String)
        fun onFinished(success: Boolean)
    }

    fun download(url: String, destination: File): Boolean {
        val success = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                connection.disconnect()
                false
            } else {
                val total = connection.contentLengthLong
                destination.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    destination.outputStream().use { output ->
                        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                        var done = 0L
                        var read: Int
                        while (input.read(buffer).also { read = it } != -1) {
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) listener.onProgress("Fortschritt: ${done * 100 / total}")
                        }
                    }
                }
                listener.onProgress("Fortschritt: 100")
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        listener.onFinished(success)
        return success
    }
}
