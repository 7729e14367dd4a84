/*
 * Debounces typing in the contact backup search. Each edit removes the search still waiting in the
 * shared handler and posts a fresh one after 300 ms. Modus is passed through unchanged.
 */
package com.obtavan.urmanager

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher

import kotlin.jvm.internal.Ref

class ContactBackupSearchWatcher(
    private val searchRunnable: Ref.ObjectRef<Runnable?>,
    private val searchHandler: Ref.ObjectRef<Handler>,
    private val activity: MainActivity,
    private val Modus: String
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        searchRunnable.element?.let { searchHandler.element.removeCallbacks(it) }
        searchRunnable.element = Runnable {
            // A null Editable gives the query "null", because calling toString on a null receiver
            // returns that string.
            activity.loadAllContactsForBackupAsync(Modus, s.toString())
        }
        searchHandler.element.postDelayed(searchRunnable.element!!, 300)
    }
}
