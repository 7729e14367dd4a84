/*
 * Loads installed apps for the backup screen and runs the backup of the selected packages. The
 * suspend function filters apps by the system flag, sorts them by label and narrows them by a
 * search query, then switches to the main thread and calls the MainActivity extension. The
 * extension inflates one card per app and keeps AppsToBackupList in step with the checkboxes.
 * Tapping the backup button asks for a target. A background thread then walks AppsToBackupList one
 * package at a time, starting parallel shell threads that write APK, data, OBB and media archives
 * under /sdcard/URBackup/Apps, and waits on atomic counters. For a Drive target it also waits for
 * each package folder to upload before moving on.
 */
package com.obtavan.urmanager

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.obtavan.urmanager.util.GoogleDriveHelper
import com.obtavan.urmanager.util.RootUtils
import com.topjohnwu.superuser.Shell
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Does every PackageManager query and all filtering here, and hands only the final list to the
 * main thread, so building the cards does no filtering.
 */
suspend fun loadAllAppsForBackup(
    pm: PackageManager,
    filter: String,
    activity: MainActivity,
    query: String,
    loadingPopup: Dialog,
    backupButton: Button
) {
    // GET_META_DATA also loads each app's meta-data bundle; the flags and labels used below are
    // read from these ApplicationInfo objects.
    val allApps = pm.getInstalledApplications(PackageManager.GET_META_DATA)

    // Filter example: "user" or "select all user apps" keeps only apps without FLAG_SYSTEM, and
    // "system" keeps only those that have it. Any unknown string falls to else and keeps every
    // app. Sorting by the lowercased label keeps "app" and "Zoo" in alphabetical order regardless
    // of case.
    val filteredApps = allApps.filter { app ->
        when (filter) {
            "user", "select all user apps" -> (app.flags and ApplicationInfo.FLAG_SYSTEM) == 0
            "system", "select all system apps" -> (app.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            "all", "select all apps" -> true
            else -> true
        }
    }.sortedBy { pm.getApplicationLabel(it).toString().lowercase() }

    // Matching ignores case and checks either the label or the package name, so query "cam" keeps
    // an app whose package name contains "camera" even when its label does not. An empty query is
    // contained in every string, so it keeps the whole list.
    val appsToShow = filteredApps.filter { app ->
        val label = pm.getApplicationLabel(app).toString()
        val pkg = app.packageName
        label.contains(query, true) || pkg.contains(query, true)
    }

    // Each "select all" variant empties the selection before the cards re-add every shown package,
    // so packages hidden by the current query don't stay selected from an earlier run.
    if (filter == "select all apps") {
        activity.AppsToBackupList.clear()
    }
    if (filter == "select all user apps") {
        activity.AppsToBackupList.clear()
    }
    if (filter == "select all system apps") {
        activity.AppsToBackupList.clear()
    }

    withContext(Dispatchers.Main) {
        // The PackageManager is passed wrapped in a Ref.ObjectRef, and the extension reads it back
        // through element.
        activity.loadAllAppsForBackup(appsToShow, Ref.ObjectRef<PackageManager>().apply { element = pm }, loadingPopup, backupButton, filter)
    }
}

/**
 * Builds the app-card list for backup mode, and runs the backup when the user taps the main action.
 */
suspend fun MainActivity.loadAllAppsForBackup(
    sortedApps: List<ApplicationInfo>,
    packageManager: Ref.ObjectRef<PackageManager>,
    loadingPopup: Dialog,
    backupbutton: Button,
    filter: String
) {
    // When called from the function above, this runs on the main thread, so each runOnUiThread
    // block below runs at once and the cards are added in list order.
    val linearLayout = findViewById<LinearLayout>(R.id.AppBackupCards)
    // ensure we don't keep card views from a previous run
    linearLayout.removeAllViews()
    val inflater = LayoutInflater.from(this)

    // a "select all" filter starts from an empty selection
    if (filter == "select all system apps" || filter == "select all user apps" || filter == "select all apps") {
        AppsToBackupList.clear()
    }

    // The bind function will add the card views into the UI
    for (appInfo in sortedApps) {
        // The label is read before the UI block so that block only binds values.
        val appName = packageManager.element.getApplicationLabel(appInfo).toString()
        // The card is inflated with attachToRoot set to false, so it appears only when addView
        // runs after its fields are bound.
        val cardView: View = inflater.inflate(R.layout.app_card, linearLayout, false)
        val appNameView = cardView.findViewById<TextView>(R.id.AppBackupName)
        val packageNameView = cardView.findViewById<TextView>(R.id.AppBackupPackedName)
        val appIconView = cardView.findViewById<ImageView>(R.id.AppBackupIcon)
        val checkBox = cardView.findViewById<CheckBox>(R.id.AppBackupCeckBox)

        // bind on UI thread
        runOnUiThread {
            appNameView.setText(appName)
            packageNameView.setText(appInfo.packageName)
            appIconView.setImageDrawable(packageManager.element.getApplicationIcon(appInfo))

            // For a "select all" filter each shown package is checked and added once; the contains
            // check keeps AppsToBackupList free of duplicates.
            when (filter) {
                "select all system apps", "select all user apps", "select all apps" -> {
                    checkBox.isChecked = true
                    if (!AppsToBackupList.contains(appInfo.packageName)) {
                        AppsToBackupList.add(appInfo.packageName)
                    }
                }
            }

            // keep checkbox state stable when rebinding
            checkBox.isChecked = AppsToBackupList.contains(appInfo.packageName)
            // The listener is attached after the starting isChecked value is set, so that
            // assignment never adds or removes anything. Later toggles keep the list in step,
            // again without duplicates.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    if (!AppsToBackupList.contains(appInfo.packageName)) {
                        AppsToBackupList.add(appInfo.packageName)
                    }
                } else {
                    AppsToBackupList.remove(appInfo.packageName)
                }
            }
            linearLayout.addView(cardView)
        }

        // keep existing back-behavior marker
        ignoreBack = false

        // hide the loading popup after each bind
        loadingPopup.dismiss()
    }

    // Tapping backup sets ignoreBack for the whole run; it is cleared only after the worker thread
    // has handled every selected package.
    backupbutton.setOnClickListener {
        // don't let back press interrupt
        ignoreBack = true

        // Shadows the Ref with the plain PackageManager for use in the worker thread;
        // this.packageManager further down still means the activity's own property.
        val packageManager = packageManager.element
        // The callback receives the chosen target as a string. Only the value "drive" turns on the
        // Drive uploads below; any other value leaves the archives on local storage only.
        showBackupTargetAlert(this,authHelper) { result ->
            // show the section that displays progress
            showSection(findViewById(R.id.BackuingupContainer))

            val status = findViewById<TextView>(R.id.status)
            // set initial display (total)
            status.setText("${AppsToBackupList.size}")
            var progressCount = 1
            val appIcon = findViewById<ImageView>(R.id.icon)
            // Five step bars and five finish icons, one pair for each of APK, data, OBB, media and
            // permissions; each step hides its bar and shows its icon when it ends.
            val AppBackupStepsProgress = findViewById<ProgressBar>(R.id.AppProgress)
            val AppBackupStepsProgressDATA = findViewById<ProgressBar>(R.id.DataProgress)
            val AppBackupStepsProgressOBB = findViewById<ProgressBar>(R.id.OBBProgress)
            val AppBackupStepsProgressMEDIA = findViewById<ProgressBar>(R.id.MediaProgress)
            val AppBackupStepsProgressPER = findViewById<ProgressBar>(R.id.PermissionsProgress)
            val iconprogress = findViewById<ProgressBar>(R.id.iconProgress)
            val AppBackupStepsOnFinishAPP = findViewById<ImageView>(R.id.AppOnFinish)
            val AppBackupStepsOnFinishDATA = findViewById<ImageView>(R.id.DataOnFinish)
            val AppBackupStepsOnFinishOBB = findViewById<ImageView>(R.id.OBBOnFinish)
            val AppBackupStepsOnFinishMEDIA = findViewById<ImageView>(R.id.MediaOnFinish)
            val AppBackupStepsOnFinishPER = findViewById<ImageView>(R.id.PermissionsOnFinish)
            val ProgressInfo = findViewById<TextView>(R.id.INFO)

            // Keeping the icons and bars in lists lets each package's reset clear all five steps
            // in one pass.
            val allOnFinishImages: List<ImageView> = listOf(
                AppBackupStepsOnFinishAPP,
                AppBackupStepsOnFinishDATA,
                AppBackupStepsOnFinishOBB,
                AppBackupStepsOnFinishMEDIA,
                AppBackupStepsOnFinishPER
            )

            val allProgressbars: List<ProgressBar> = listOf(
                AppBackupStepsProgress,
                AppBackupStepsProgressDATA,
                AppBackupStepsProgressOBB,
                AppBackupStepsProgressMEDIA,
                AppBackupStepsProgressPER
            )

            // The overall job bar, reused for the Drive upload percentage.
            val ProgressJob = findViewById<ProgressBar>(R.id.progressBar)
            // This runs on the UI thread before the worker starts, so the base folder exists
            // before any package step writes into it.
            RootUtils.runCommand("mkdir -p /sdcard/URBackup/Apps")

            // run backup on a background thread
            Thread {
                // Packages are handled one at a time. Within a package the step threads run in
                // parallel, and this thread blocks until they report back through the counters.
                AppsToBackupList.forEach { pack ->

                    val finishedSteps = AtomicInteger()
                    // finishedSteps counts finished step threads: 1 APK, 4 data locations, 1 OBB
                    // and 1 media make 7, the value the wait before upload checks for.
                    val finishedDataSteps = AtomicInteger()
                    // finishedDataSteps counts only the four data-location threads (data, ext, user,
                    // user_de) and reaches 4 when they are all done.
                    val backupList: MutableList<String> = Collections.synchronizedList(mutableListOf())
                    // This list holds the paths uploaded for this package; it is synchronized
                    // because the step threads append to it at the same time.
                    backupList.clear()
                    // stays true while a Drive upload of this package is running
                    val done = AtomicBoolean()

                    // Uses the shadowed PackageManager; the label shown while this package is
                    // processed comes from here.
                    val currentAppInfo: ApplicationInfo = packageManager.getApplicationInfo(pack,0)

                    val currentAppName = packageManager.getApplicationLabel(currentAppInfo).toString()
                    // update UI for current package
                    runOnUiThread {
                        ProgressInfo.setText(currentAppName)
                        ProgressInfo.visibility = View.VISIBLE

                        iconprogress.visibility = View.VISIBLE

                        // Hides every finish icon and zeroes every bar, so the previous package's
                        // results don't stay visible.
                        allOnFinishImages.forEach {
                            it.visibility = View.GONE
                            ProgressJob.progress = 0
                        }

                        allProgressbars.forEach {
                            it.isIndeterminate = false
                            it.max = 100
                            it.progress = 0
                        }
                    }

                    // fresh folder for this package
                    RootUtils.runCommand("mkdir -p /sdcard/URBackup/Apps/$pack/apk")

                    // APK backup: copy every split of the package, then pack them into one tar
                    Thread(Runnable {
                        // pm path prints one "package:<path>" line per APK of the package, the
                        // base APK plus any splits. Each one is copied under its own file name, so
                        // "package:/data/app/x/base.apk" becomes .../apk/base.apk.
                        val out = Shell.cmd("pm path $pack").exec().out
                        out.filter { it.startsWith("package:") }.forEach { line ->
                            val apkPath = line.removePrefix("package:").trim()
                            val target = "/sdcard/URBackup/Apps/${pack}/apk/${apkPath.substringAfterLast("/")}"
                            RootUtils.runCommand("cp -rfa \"$apkPath\" \"$target\"")
                        }
                        // -C makes tar store the files relative to the apk folder, so the archive
                        // holds only the APK file names. The folder is then removed, leaving
                        // apk.apk as the only APK file.
                        RootUtils.runCommand("tar -cf /sdcard/URBackup/Apps/${pack}/apk.apk -C /sdcard/URBackup/Apps/${pack}/apk .")
                        RootUtils.runCommand("rm -rf /sdcard/URBackup/Apps/${pack}/apk")
                        // Recorded only after tar has finished, so the upload list never names a
                        // half-written archive.
                        backupList.add("/sdcard/URBackup/Apps/${pack}/apk.apk")
                        runOnUiThread {
                            AppBackupStepsProgress.isIndeterminate = false
                            AppBackupStepsProgress.visibility = View.GONE
                            AppBackupStepsOnFinishAPP.visibility = View.VISIBLE
                        }
                        finishedSteps.incrementAndGet()
                    }).start()

                    // start data-backup tasks (each sets its own runnable)
                    Thread(Runnable {
                        var willCreate = false
                        // ls exits with 0 only when the folder exists, so an archive is made and
                        // listed for upload only for folders that are present. The counters are
                        // incremented either way so the waits below can finish.
                        if (RootUtils.runCommandWithMount("ls /data/data/$pack") == 0) { willCreate = true }
                        RootUtils.runCommandWithMount("mkdir -p /sdcard/URBackup/Apps/$pack")
                        if (willCreate) {
                            RootUtils.runCommandWithMount("tar -cf /sdcard/URBackup/Apps/${pack}/${pack}.data /data/data/$pack")
                            backupList.add("/sdcard/URBackup/Apps/${pack}/${pack}.data")
                        }
                        finishedSteps.incrementAndGet()
                        // Counts toward both the total of seven steps and the four-step data
                        // total.
                        finishedDataSteps.incrementAndGet()
                    }).start()

                    Thread(Runnable {
                        if (RootUtils.runCommandWithMount("ls /sdcard/Android/data/$pack") == 0) {
                            // Same pattern for the app's folder under /sdcard/Android/data.
                            RootUtils.runCommandWithMount("tar -cf /sdcard/URBackup/Apps/${pack}/${pack}.ext /sdcard/Android/data/$pack")
                            backupList.add("/sdcard/URBackup/Apps/${pack}/${pack}.ext")
                        }
                        finishedSteps.incrementAndGet()
                        finishedDataSteps.incrementAndGet()
                    }).start()

                    Thread(Runnable {
                        // /data/user/0 and /data/user_de/0 are user 0's credential-encrypted and
                        // device-encrypted data folders; each one gets its own archive.
                        if (RootUtils.runCommandWithMount("ls /data/user/0/$pack") == 0) {
                            RootUtils.runCommandWithMount("tar -cf /sdcard/URBackup/Apps/${pack}/${pack}.user /data/user/0/$pack")
                            backupList.add("/sdcard/URBackup/Apps/${pack}/${pack}.user")
                        }
                        finishedSteps.incrementAndGet()
                        finishedDataSteps.incrementAndGet()
                    }).start()

                    Thread(Runnable {
                        if (RootUtils.runCommandWithMount("ls /data/user_de/0/$pack") == 0) {
                            RootUtils.runCommandWithMount("tar -cf /sdcard/URBackup/Apps/${pack}/${pack}.user_de /data/user_de/0/$pack")
                            backupList.add("/sdcard/URBackup/Apps/${pack}/${pack}.user_de")
                        }
                        finishedSteps.incrementAndGet()
                        finishedDataSteps.incrementAndGet()
                    }).start()

                    // a small helper thread to finish the data step UI when counter reaches 4
                    val appDataThread = Thread(Runnable {
                        // Spins until all four data threads have incremented finishedDataSteps,
                        // then swaps the data bar for its finish icon.
                        while (4 != finishedDataSteps.get()) { }
                        runOnUiThread {
                            AppBackupStepsProgressDATA.isIndeterminate = false
                            AppBackupStepsProgressDATA.visibility = View.GONE
                            AppBackupStepsOnFinishDATA.visibility = View.VISIBLE
                        }
                    })

                    // This helper is not counted in finishedSteps, so the main wait below does not
                    // depend on it.
                    appDataThread.start()

                    // OBB backup
                    Thread(Runnable {
                        if (RootUtils.runCommandWithMount("ls /sdcard/Android/obb/$pack") == 0) {
                            // The OBB archive is made only when the package has an OBB folder.
                            RootUtils.runCommandWithMount("tar -cf /sdcard/URBackup/Apps/${pack}/${pack}.obb /sdcard/Android/obb/$pack")
                            backupList.add("/sdcard/URBackup/Apps/${pack}/${pack}.obb")
                        }
                        finishedSteps.incrementAndGet()
                        runOnUiThread {
                            AppBackupStepsProgressOBB.isIndeterminate = false
                            AppBackupStepsProgressOBB.visibility = View.GONE
                            AppBackupStepsOnFinishOBB.visibility = View.VISIBLE
                        }
                    }).start()

                    // media backup
                    Thread(Runnable {
                        if (RootUtils.runCommandWithMount("ls /sdcard/Android/media/$pack") == 0) {
                            // The media archive is made only when the package has a media folder.
                            RootUtils.runCommandWithMount("tar -cf /sdcard/URBackup/Apps/${pack}/${pack}.media /sdcard/Android/media/$pack")
                            backupList.add("/sdcard/URBackup/Apps/${pack}/${pack}.media")
                        }
                        runOnUiThread {
                            AppBackupStepsProgressMEDIA.isIndeterminate = false
                            AppBackupStepsProgressMEDIA.visibility = View.GONE
                            AppBackupStepsOnFinishMEDIA.visibility = View.VISIBLE
                        }
                        finishedSteps.incrementAndGet()
                    }).start()

                    // permissions step
                    runOnUiThread { AppBackupStepsProgressPER.visibility = View.VISIBLE }
                    // The permissions step runs on this worker thread itself rather than in its
                    // own thread, so it is not part of the seven counted steps.
                    val AppName: String = try {
                        // label of the app being backed up, falls back to this app's package name
                        val appInfo = this.packageManager.getApplicationInfo(pack, 0)
                        this.packageManager.getApplicationLabel(appInfo).toString()
                    } catch (e: PackageManager.NameNotFoundException) {
                        this.packageName
                    }
                    // Receives the package, its label and the activity. The icon.png and info.json
                    // paths for this package are added to the upload list right after it returns.
                    writeGrantedPermissionsToFile(pack, AppName,this)

                    backupList.add("/sdcard/URBackup/Apps/${pack}/icon.png")
                    backupList.add("/sdcard/URBackup/Apps/${pack}/info.json")

                    runOnUiThread {
                        AppBackupStepsProgressPER.isIndeterminate = false
                        AppBackupStepsProgressPER.visibility = View.GONE
                        AppBackupStepsOnFinishPER.visibility = View.VISIBLE
                    }
                    // wait until all steps complete (the step threads update finishedSteps)
                    while (7 != finishedSteps.get()) { }

                    // An upload needs both the "drive" target and a non-null driveService;
                    // otherwise nothing is uploaded and done stays false.
                    if (result == "drive") {
                        val drive = authHelper.driveService
                        if (drive != null) {
                            val helper = GoogleDriveHelper(drive)
                            // done is set on this thread before the coroutine starts, so the wait
                            // loop below cannot pass before the upload has begun. The finally
                            // block resets it on both success and failure.
                            done.set(true)

                            // start async upload
                            CoroutineScope(Dispatchers.IO).launch {
                                runOnUiThread {
                                    ProgressInfo.setText("Uploading ${pack}...")
                                }

                                try {
                                    helper.uploadFolder(pack, backupList) { file, index, total ->
                                        runOnUiThread {
                                            ProgressInfo.setText("Uploading ${pack}/${file.name}")
                                            // Uses float division because integer division would
                                            // give 0 until the last file; index 3 of total 4 shows
                                            // 75.
                                            ProgressJob.progress = ((index.toFloat() / total.toFloat()) * 100).toInt()
                                        }
                                    }
                                } catch (e: Exception) {
                                    runOnUiThread {
                                        // A failed upload only shows a toast; the loop then goes
                                        // on to the next package.
                                        Toast.makeText(this@loadAllAppsForBackup, "Drive upload failed: ${e.message}", Toast.LENGTH_LONG).show()
                                    }
                                } finally {
                                    done.set(false)
                                }
                            }
                        }
                    }
                    // small pause, then wait for a running upload to finish
                    Thread.sleep(1000)

                    // Blocks until the upload coroutine's finally block clears done. When no
                    // upload was started, done is already false and this returns at once.
                    while (done.get()) {
                        if (!done.get()) break
                    }
                    // progressCount starts at 1 and is incremented before it is shown. With 3 packages,
                    // the first finished package shows "2/3".
                    progressCount += 1
                    // The text is posted to the UI thread, but the count is computed on the worker
                    // first, so it shows the count after this package.
                    runOnUiThread {
                        status.setText("${progressCount}/${AppsToBackupList.size}")
                    }
                }
                // Runs once, after every selected package has been handled and before the final
                // upload of /sdcard/URBackup/Apps/info.json.
                writeAllAppLabelsAsJson(this)
                // finished all packages: update UI
                if (result == "drive") {
                    // The same target and driveService checks as in the per-package upload apply
                    // to this file.
                    val drive = authHelper.driveService
                    if (drive != null) {
                        val helper = GoogleDriveHelper(drive)
                        CoroutineScope(Dispatchers.IO).launch {
                            runOnUiThread {
                                ProgressInfo.setText(resources.getString(R.string.backup_all_app))

                            }
                            // This upload is launched without waiting for it, so the DONE state
                            // below can appear while the labels file is still uploading.
                            helper.uploadFile(
                                "/sdcard/URBackup/Apps/info.json",
                                onProgress = { progress: Int ->
                                    runOnUiThread {
                                        ProgressInfo.setText("Uploading info.json ${progress}%")

                                        // uploadFile reports an integer percent, which goes
                                        // straight into the job bar.
                                        ProgressJob.progress = progress
                                    }
                                },
                                doCompress = false
                            )
                        }
                    }
                }
                // Shows the same finished state that finishCloudRestore uses: the verified icon
                // and a "Finish" toast.
                runOnUiThread {
                    ProgressInfo.visibility = View.VISIBLE
                    ProgressInfo.setText("DONE")
                    iconprogress.visibility = View.GONE
                    appIcon.setImageDrawable(getDrawable(R.drawable.baseline_verified_24))
                    Toast.makeText(this@loadAllAppsForBackup, "Finish" , Toast.LENGTH_SHORT).show()
                }
                // allow back to be handled again
                ignoreBack = false

                // clear selected list finished
                AppsToBackupList.clear()
            }.start()
        }
    }
}
