/*
 * Holds a contact's name and number, with a photo URI that may be null.
 */
package com.obtavan.urmanager

import android.net.Uri

data class ContactInfo(
    val name: String,
    val number: String,
    val photoUri: Uri?
)
