package com.obtavan.urmanager

import android.view.View
import android.widget.LinearLayout
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows one card per saved Wi-Fi network from the system store file and turns the shared button
 * into a backup button for the selection.
 */
class WifiBackupLoad(
    private val activity : MainActivity,
    private val  query : String,
    private val container : LinearLayout,
    private val  filter : String,
){
    suspend fun load() {
        // Only the first path find prints is used; an empty result means find printed no path.
        val filePath = activity.runShellCommand("find /data/misc -name WifiConfigStore.xml").trim().lines().first()

        // When no store file is found under /data/misc, load returns without touching the UI.
        if (filePath.isEmpty()) {
            println("❌ Datei nicht gefunden.")
            return
        }

        println("📄 Datei gefunden: $filePath")

        val fileContent = activity.runShellCommand("cat $filePath")
        if (fileContent.isEmpty()) {
            println("❌ Datei leer oder nicht lesbar.")
            return
        }

        println("📥 Parsen der WLAN-Daten...")

        // An empty query keeps every entry. Otherwise the SSID or password must contain it,
        // ignoring case. Entries with a null password can match only by SSID.
        val wifiList = activity.getAllWifiFromShell(filePath)
            .let { list ->
                if (query.isEmpty()) list else list.filter {
                    it.ssid.contains(query, ignoreCase = true) ||
                            it.password?.contains(query, ignoreCase = true) == true
                }
            }

        // Inflating and adding views must happen on the main thread. The shell reads above run on
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            wifiList.forEach { wifi ->
                val card = activity.layoutInflater.inflate(R.layout.contact_card, container, false)
                val name = card.findViewById<TextView>(R.id.ContactName)
                val number = card.findViewById<TextView>(R.id.ContactNumber)
                val icon = card.findViewById<ImageView>(R.id.ContactIcon)
                val checkbox = card.findViewById<CheckBox>(R.id.ContactCheckBox)

                activity.runOnUiThread {

                    name.text = wifi.ssid
                    number.text = wifi.password ?: "🔒 OPEN"
                    icon.visibility = View.GONE

                    // "all" preselects every entry, and the contains check keeps one copy of each.
                    // The next line mirrors selectedWIFI, so other filters show choices made earlier.
                    if (filter == "all") {
                        checkbox.isChecked = true
                        if (!activity.selectedWIFI.contains(wifi)) {
                            activity.selectedWIFI.add(wifi)
                        }
                    }

                    checkbox.isChecked = activity.selectedWIFI.contains(wifi)

                    // The listener is attached after the initial state is set, so setting
                    // isChecked above does not trigger it.
                    checkbox.setOnCheckedChangeListener { _, checked ->
                        if (checked) {
                            if (!activity.selectedWIFI.contains(wifi)) activity.selectedWIFI.add(wifi)
                        } else {
                            activity.selectedWIFI.remove(wifi)
                        }
                    }

                    container.addView(card)
                }
            }

            activity.findViewById<Button>(R.id.backupContactbutton).apply {
                text = "Backup"
                setOnClickListener {
                    // The backup runs on IO, off the main thread, and reads the selection when the
                    // button is clicked.
                    CoroutineScope(Dispatchers.IO).launch {
                        activity.backupWifiSelection()
                    }
                }
            }
        }
    }

}
