package com.obtavan.urmanager.util

/**
 * Runs shell commands as root through su.
 */
object RootUtils {

    /** Runs the command as root and returns its exit code. */
    fun runCommand(command: String): Int = exec("su", "-c", command)

    /** Runs the command as root in the global mount namespace and returns its exit code. */
    fun runCommandWithMount(command: String): Int = exec("su", "-mm", "-c", command)

    /** Runs the command as root and returns its trimmed standard output, empty when su fails to start. */
    fun runCommandWithOutput(command: String): String = try {
        val process = Runtime.getRuntime().exec(arrayOf("su", "-c", command))
        val output = process.inputStream.bufferedReader().readText().trim()
        process.waitFor()
        output
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    private fun exec(vararg command: String): Int = try {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        process.inputStream.bufferedReader().readText()
        process.waitFor()
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }
}
