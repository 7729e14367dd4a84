// Stand-in for the device's contacts provider (ContactsContract), which Robolectric does not have:
// raw contacts and their name and phone rows kept in memory, enough for inserting contacts and
// listing their phone numbers. The start runner and the tests register it under
// ContactsContract.AUTHORITY.
package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.RawContacts

class ContactsProvider : ContentProvider() {
    private val rows = mutableListOf<ContentValues>()
    private var rawContacts = 0L

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri? = when (uri) {
        RawContacts.CONTENT_URI -> ContentUris.withAppendedId(RawContacts.CONTENT_URI, ++rawContacts)
        Data.CONTENT_URI -> {
            rows += ContentValues(values)
            ContentUris.withAppendedId(Data.CONTENT_URI, rows.size.toLong())
        }
        else -> null
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        if (uri != Phone.CONTENT_URI) return null
        val columns = projection ?: arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI)
        val phones = rows.filter { it.getAsString(Data.MIMETYPE) == Phone.CONTENT_ITEM_TYPE }.map { phone ->
            val raw = phone.getAsLong(Data.RAW_CONTACT_ID)
            val name = rows.firstOrNull { it.getAsLong(Data.RAW_CONTACT_ID) == raw && it.getAsString(Data.MIMETYPE) == StructuredName.CONTENT_ITEM_TYPE }
            mapOf(Phone.DISPLAY_NAME to name?.getAsString(StructuredName.DISPLAY_NAME), Phone.NUMBER to phone.getAsString(Phone.NUMBER))
        }
        return MatrixCursor(columns).apply {
            phones.sortedBy { if (sortOrder != null) it[Phone.DISPLAY_NAME] else null }.forEach { row -> addRow(columns.map { row[it] }) }
        }
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
