/*
 * Adds one card per contact to the container, each with a checkbox kept in sync with
 * selectedContacts, then wires the backup button and closes the popup. Card state and the shared
 * selection list are linked both ways: the checkbox starts from list membership, and its listener
 * adds or removes the contact. The backup button hands modus to handleBackupClick.
 */
package com.obtavan.urmanager

import android.annotation.SuppressLint
import android.app.Dialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

@SuppressLint("SetTextI18n")
suspend fun MainActivity.showContactsForBackup(filtered : List<ContactInfo>, container: LinearLayout, filter: String ,popup: Dialog, modus : String ){
    for (contact in filtered) {
        val view = layoutInflater.inflate(R.layout.contact_card, container, false)

        view.findViewById<TextView>(R.id.ContactName).text = contact.name
        view.findViewById<TextView>(R.id.ContactNumber).text = contact.number

        val icon = view.findViewById<ImageView>(R.id.ContactIcon)
        try {
            if (contact.photoUri != null) {
                icon.setImageURI(contact.photoUri)
            } else {
                icon.setImageResource(R.drawable.profile)
            }
        } catch (e: Exception) {
            icon.setImageResource(R.drawable.profile)
        }

        val checkBox = view.findViewById<CheckBox>(R.id.ContactCheckBox)

        // With filter "all", every contact shown is preselected, and the contains check keeps one
        // copy of each.
        if (filter == "all") {
            checkBox.isChecked = true
            if (!selectedContacts.contains(contact)) {
                selectedContacts.add(contact)
            }
        }

        // Set before the listener is attached, so this initial state does not trigger an add or
        // remove.
        checkBox.isChecked = selectedContacts.contains(contact)

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (!selectedContacts.contains(contact)) {
                    selectedContacts.add(contact)
                }
            } else {
                selectedContacts.remove(contact)
            }
        }

        container.addView(view)
    }

    val backupContactsButton: Button = findViewById(R.id.backupContactbutton)
    backupContactsButton.text = "backup"
    // Each call replaces the button's previous click listener.
    backupContactsButton.setOnClickListener {
        handleBackupClick(modus)
    }
    popup.dismiss()
    setIgnoreBack(false)
}
