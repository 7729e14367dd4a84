/*
 * Shows a short toast on the activity reporting the given folder id as empty.
 */
package com.obtavan.urmanager

import android.widget.Toast

fun showEmptyFolderToast(activity: MainActivity,folderId: String) {
    Toast.makeText(activity, "Empty $folderId.", Toast.LENGTH_SHORT).show()
}
