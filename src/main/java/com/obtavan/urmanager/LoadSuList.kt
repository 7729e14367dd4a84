/*
 * Fetches the su entry list by delegating to getAllSuEntries.
 */
package com.obtavan.urmanager

    suspend fun MainActivity.loadSuList(): List<SuEntry>{
    return getAllSuEntries()
}
