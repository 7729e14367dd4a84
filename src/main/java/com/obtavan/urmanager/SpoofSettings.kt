package com.obtavan.urmanager

import com.obtavan.urmanager.util.RootUtils
import org.json.JSONObject

/**
 * The four spoof flags of the Play Integrity Fix module's JSON file, read and written through root.
 */
data class SpoofSettings(
    val spoofBuild: Boolean,
    val spoofProps: Boolean,
    val spoofProvider: Boolean,
    val spoofSignature: Boolean
) {
    /** Writes the flags into the file, keeping its other keys. */
    fun write(path: String): Boolean {
        val json = readJson(path) ?: JSONObject()
        json.put("spoofBuild", spoofBuild).put("spoofProps", spoofProps)
            .put("spoofProvider", spoofProvider).put("spoofSignature", spoofSignature)
        return RootUtils.runCommand("printf '%s' ${shellQuote(json.toString(2))} > ${shellQuote(path)}") == 0
    }

    companion object {
        const val PATH = "/data/adb/modules/playintegrityfix/pif.json"

        /** The file's flags, all off when it is missing or not JSON. */
        fun read(path: String): SpoofSettings {
            val json = readJson(path) ?: JSONObject()
            return SpoofSettings(
                json.optBoolean("spoofBuild"),
                json.optBoolean("spoofProps"),
                json.optBoolean("spoofProvider"),
                json.optBoolean("spoofSignature")
            )
        }

        private fun readJson(path: String): JSONObject? = try {
            JSONObject(RootUtils.runCommandWithOutput("cat ${shellQuote(path)}"))
        } catch (e: Exception) {
            null
        }

        private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"
    }
}
