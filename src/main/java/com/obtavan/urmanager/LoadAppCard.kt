/*
 * Builds an app card; pkg must not be null here.
 */
package com.obtavan.urmanager

import android.view.View

suspend fun MainActivity.loadAppCard(uid: Int, policy: Int, pkg: String?): View = createAppCard(uid, policy, pkg!!)
