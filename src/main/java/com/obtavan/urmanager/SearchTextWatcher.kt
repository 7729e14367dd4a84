/*
 * Debounces the web module search with coroutines. Each edit cancels the previous job and launches
 * a new one in the activity's lifecycle scope, and that job waits 500 ms before it fetches. A
 * cancel during the delay drops that search.
 */
package com.obtavan.urmanager

import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.lifecycleScope

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchTextWatcher(private val searchJob: Ref.ObjectRef<Job?>, private val activity: MainActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes an empty query here, so it is never the string "null".
        val query = s?.toString().orEmpty()
        searchJob.element?.cancel()
        searchJob.element = activity.lifecycleScope.launch {
            delay(500) // Debounce: 500ms
            activity.fetchModulesFromWeb(query)
        }
    }
}
