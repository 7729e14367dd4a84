package com.obtavan.urmanager

/**
 * Returns the set from getMagiskDenylist unchanged, so callers can await it.
 */
suspend fun MainActivity.loadMagiskDenylist(): Set<String> {

    return readMagiskDenylist()
}
