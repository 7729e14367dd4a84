/*
 * Reloads the installed-app list from the search text, debounced so that a load starts only after
 * half a second without further edits. The pending load is kept in a caller-owned Ref, which lets
 * each edit reach and cancel the previous coroutine.
 */
package com.obtavan.urmanager

import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class AppListSearchWatcher(private val activity: MainActivity, private val searchJob: Ref.ObjectRef<Job?>) :
    TextWatcher {
    val list: LinearLayout = activity.findViewById(R.id.app_list_layout)
    val trickyStoreList: LinearLayout = activity.findViewById(R.id.app_list_layout_tricky)
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        val query = s?.toString() ?: ""
        // If the user types "ab" quickly, the job started for "a" is cancelled during its delay,
        // leaving a single load for "ab".
        searchJob.element?.cancel()
        searchJob.element = activity.lifecycleScope.launch {
            // debounce typing before reloading the list
            delay(500)
            activity.loadInstalledApps(list, query)
        }
    }
}
