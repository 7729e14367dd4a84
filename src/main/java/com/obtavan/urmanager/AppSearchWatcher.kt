/*
 * Debounces typing in the app backup search. Each edit removes any pending search from the shared
 * handler and posts a new one 300 ms later, so only the last edit in a burst starts a load. The
 * pending runnable lives in the Ref holder between calls.
 */
package com.obtavan.urmanager

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher

import kotlin.jvm.internal.Ref

class AppSearchWatcher(
    private val searchRunnable: Ref.ObjectRef<Runnable?>,
    private val searchHandler: Ref.ObjectRef<Handler>,
    private val activity: MainActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        searchRunnable.element?.let { searchHandler.element.removeCallbacks(it) }
        searchRunnable.element = Runnable {
            // The activity's filter is read when the delay expires, not at the moment of the
            // keystroke.
            activity.loadAllAppsForBackupAsync(s.toString(), activity.currentAppFilter)
        }
        searchHandler.element.postDelayed(searchRunnable.element!!, 300)
    }
}
