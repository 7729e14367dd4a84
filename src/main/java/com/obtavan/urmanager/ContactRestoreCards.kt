package com.obtavan.urmanager

import android.app.Dialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.obtavan.urmanager.util.RootUtils

/**
 * Builds contact restore cards, then closes the loading popup and turns the shared button into a
 * restore button.
 */
class ContactRestoreCards(
    private val filtered : List<ContactInfo>,
    private val activity : MainActivity,
    private val container : LinearLayout,
    private val filter : String,
    private val loadingPopup: Dialog,

    ){
    fun show(){
        // Each card is posted with runOnUiThread, so show can be called from a background thread.
        // The card work may then run after the lines below.
        filtered.forEach { contact ->
            activity.runOnUiThread {
                val card = activity.layoutInflater.inflate(R.layout.contact_card,container, false)

                val name = card.findViewById<TextView>(R.id.ContactName)
                val number = card.findViewById<TextView>(R.id.ContactNumber)
                val checkBox = card.findViewById<CheckBox>(R.id.ContactCheckBox)
                val icon = card.findViewById<ImageView>(R.id.ContactIcon)

                name.text = contact.name
                number.text = contact.number
                icon.setImageResource(R.drawable.profile)

                // Outside "all", every card starts unchecked, whatever was selected before.
                if (filter == "all") {
                    checkBox.isChecked = true
                    activity.selectedRestoreContacts.add(contact)
                } else {
                    checkBox.isChecked = false
                }

                // The listener is attached after the initial state, so it does not fire for it.
                checkBox.setOnCheckedChangeListener { _, checked ->
                    if (checked) {
                        if (!activity.selectedRestoreContacts.contains(contact)) {
                            activity.selectedRestoreContacts.add(contact)
                        }
                    } else {
                        activity.selectedRestoreContacts.remove(contact)
                    }
                }

                container.addView(card)
            }
        }
        // The cards use the parsed list, so the temporary JSON file is no longer read.
        RootUtils.runCommand("rm -rf /sdcard/URBackup/TMP/contacts.json")
        activity.runOnUiThread {
            activity.setIgnoreBack(false)
            loadingPopup.dismiss()
            activity.findViewById<Button>(R.id.backupContactbutton).apply {
                text = "Restore"
                setOnClickListener {
                    activity.restoreContactsToSystem(activity,activity.selectedRestoreContacts)
                    // The count is the selection size when the button is clicked.
                    Toast.makeText(activity, "✅ ${activity.selectedRestoreContacts.size} Kontakte wiederhergestellt", Toast.LENGTH_LONG).show()
                }
            }

        }
    }
}
