package com.obtavan.urmanager

/**
 * Returns the set from readMagiskDenylist unchanged, so callers can await it.
 */
suspend fun MainActivity.loadMagiskDenylist(): Set<String> {

    return readMagiskDenylist()
}
