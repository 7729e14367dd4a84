package com.obtavan.urmanager

import com.obtavan.urmanager.util.RootUtils

fun readModuleName(module: String): Pair<String, String> {
    // module.prop location
    val prop = "/data/adb/modules/$module/module.prop"
    // We'll grep for ^name= and extract the value
    val cmd = "su -c " + shellQuote("grep ^name= " + shellQuote(prop))
    // Null output gives an empty name, never null.
    val result = RootUtils.runCommandWithOutput(cmd)?.removePrefix("name=")?.trim() ?: ""
    return module to result
}

/**
 * Wraps the value in single quotes, writing each embedded quote as '\''; for example, a'b becomes
 * 'a'\''b'.
 */
private fun shellQuote(value: String): String = "'" + value.replace("'", "'\\''") + "'"
