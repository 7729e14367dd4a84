/*
 * Backs up the Wi-Fi entries held in selectedWIFI to JSON.
 */
package com.obtavan.urmanager

suspend fun MainActivity.backupWifiSelection() {
    backupSelectedWifisToJson(selectedWIFI)
}
