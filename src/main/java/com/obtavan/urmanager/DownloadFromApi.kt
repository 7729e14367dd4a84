/*
 * Downloads into outputFile from apiUrl, and when that fails and homepageUrl is a GitHub
 * repository, retries with the asset URL of the repository's latest release, returning whether a
 * download succeeded.
 */
package com.obtavan.urmanager

import android.widget.TextView
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun MainActivity.downloadFromApi(
    apiUrl: String,
    homepageUrl: String,
    outputFile: File,
    downloadName: Ref.ObjectRef<String>,
    progressBar: android.widget.ProgressBar,
    progressText: TextView
): Boolean {
    if (downloadFile(outputFile, downloadName, progressBar, progressText, this, apiUrl)) return true
    val (owner, repo) = Regex("https://github.com/([^/]+)/([^/]+?)(?:\\.git)?(?:/|$)")
        .find(homepageUrl)?.destructured ?: return false
    val latestApi = "https://api.github.com/repos/$owner/$repo/releases/latest"
    // No asset URL from the release lookup also ends with false.
    val downloadUrl = fetchLatestAssetDownloadUrl(latestApi) ?: return false
    return downloadFile(outputFile, downloadName, progressBar, progressText, this, downloadUrl)
}
