package com.obtavan.urmanager

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Builds restore cards from entries that are already parsed. show touches views directly, so it
 * must be called on the main thread.
 */
class WifiRestoreCards(
    private val filtered : List<WifiEntry>,
    private val activity : MainActivity,
    private val container : LinearLayout,
    private val filter : String
) {
    fun show() {
        filtered.forEach { wifi ->
            val card = activity.layoutInflater.inflate(R.layout.contact_card, container, false)
            val name = card.findViewById<TextView>(R.id.ContactName)
            val number = card.findViewById<TextView>(R.id.ContactNumber)
            val image = card.findViewById<ImageView>(R.id.ContactIcon)
            val checkbox = card.findViewById<CheckBox>(R.id.ContactCheckBox)

            name.text = wifi.ssid
            // A null password marks an open network.
            number.text = wifi.password ?: "OPEN"
            image.visibility = View.GONE

            // "all" preselects every entry, and the contains check keeps one copy of each. Other
            // filters mirror the existing selection.
            if (filter == "all") {
                checkbox.isChecked = true
                if (!activity.selectedWIFI.contains(wifi)) {
                    activity.selectedWIFI.add(wifi)
                }
            } else {
                checkbox.isChecked = activity.selectedWIFI.contains(wifi)
            }

            // The listener is attached after the initial state, so it does not fire for it.
            checkbox.setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    if (!activity.selectedWIFI.contains(wifi)) {
                        activity.selectedWIFI.add(wifi)
                    }
                } else {
                    activity.selectedWIFI.remove(wifi)
                }
            }

            container.addView(card)
        }

        // The same button is relabelled, and its click handler is replaced so it restores instead
        // of backing up.
        activity.findViewById<Button>(R.id.backupContactbutton).apply {
            text = "Restore"
            setOnClickListener {
                // Passes the live selectedWIFI list on IO, as it stands at click time.
                CoroutineScope(Dispatchers.IO).launch {
                    activity.restoreSelectedWifis(activity.selectedWIFI)
                }
            }
        }
    }
}
