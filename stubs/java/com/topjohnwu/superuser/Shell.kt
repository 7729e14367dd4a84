// Stand-in for libsu's Shell (com.github.topjohnwu.libsu is not served): Shell.cmd(...).exec()
// runs the commands through su and collects their standard output lines.
package com.topjohnwu.superuser

abstract class Shell {

    class Result(val out: List<String>)

    class Job(private val commands: Array<out String>) {
        fun exec(): Result {
            val process = ProcessBuilder("su", "-c", commands.joinToString("\n")).start()
            val out = process.inputStream.bufferedReader().readLines()
            process.waitFor()
            return Result(out)
        }
    }

    companion object {
        @JvmStatic
        fun cmd(vararg commands: String): Job = Job(commands)
    }
}
