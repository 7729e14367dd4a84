package com.obtavan.urmanager

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * The "step finished" update of the backup progress section: the step's progress bar gone, its
 * finish image shown, the app's name in INFO and "index/list size" in the status.
 */
object LoadAllAppsForBackupAsyncHost {

    fun updateBackupViews(
        name: String,
        list: Ref.ObjectRef<*>,
        activity: MainActivity,
        index: Ref.IntRef,
        progressBar: ProgressBar,
        imageView: ImageView
    ) {
        progressBar.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.INFO).text = name
        activity.findViewById<TextView>(R.id.status).text = "${index.element}/${(list.element as List<*>).size}"
    }

    fun refreshBackupViews(
        name: String,
        list: Ref.ObjectRef<*>,
        index: Ref.IntRef,
        activity: MainActivity,
        progressBar: ProgressBar,
        imageView: ImageView
    ) = updateBackupViews(name, list, activity, index, progressBar, imageView)
}
