package com.obtavan.urmanager

/**
 * A saved Wi-Fi network; a null password or security marks an open network.
 */
data class WifiEntry(val ssid: String, val password: String?, val security: String?)
