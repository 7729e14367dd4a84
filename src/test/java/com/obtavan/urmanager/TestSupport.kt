package com.obtavan.urmanager

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The stand-in device's folders on this machine, emptied before each test. */
val DEVICE_DIRS = listOf("/sdcard/URBackup", "/sdcard/Download", "/sdcard/Android", "/data/app", "/data/adb", "/data/misc", "/data/data", "/data/local/tmp")

fun resetDevice() {
    DEVICE_DIRS.forEach { File(it).deleteRecursively() }
    Robolectric.setupContentProvider(device.ContactsProvider::class.java, ContactsContract.AUTHORITY)
}

/** Installs the app on the stand-in device (its APK under /data/app) and in Robolectric's PackageManager. */
fun installApp(pkg: String, label: String, system: Boolean = false, uid: Int = 10_000, permissions: Map<String, Boolean> = emptyMap()) {
    val info = PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply {
            packageName = pkg
            nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
            this.uid = uid
        }
        requestedPermissions = permissions.keys.toTypedArray()
        requestedPermissionsFlags = permissions.values.map { if (it) PackageInfo.REQUESTED_PERMISSION_GRANTED else 0 }.toIntArray()
    }
    shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    writeApk(File("/data/app/$pkg/base.apk"), pkg)
}

/** A stand-in APK: a zip whose manifest names the package in plain text. */
fun writeApk(file: File, pkg: String) {
    file.parentFile.mkdirs()
    zip(file, "AndroidManifest.xml" to "<manifest package=\"$pkg\"/>")
}

/** Runs the main looper until the condition gives a value (or is true), failing after 30 s. */
fun <T> waitFor(what: String = "condition", condition: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()?.takeUnless { it == false }?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}

fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

fun MainActivity.click(id: Int) {
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun latestDialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

fun Dialog?.isShown() = this?.isShowing == true

/** Every text shown under the view. */
fun View.texts(): List<String> = if (visibility != View.VISIBLE) emptyList() else when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The Drive stand-in server on a free loopback port, with the app's Drive URL pointed at it. */
class DriveStandIn : AutoCloseable {
    val folder: File = kotlin.io.path.createTempDirectory("drive").toFile()
    private val process = ProcessBuilder("python3", "stubs/drive_server.py", folder.path, "0").redirectErrorStream(true).start()
    val url = "http://127.0.0.1:${process.inputStream.bufferedReader().readLine()}/"

    init {
        System.setProperty("urmanager.drive.url", url)
    }

    override fun close() {
        process.destroy()
        folder.deleteRecursively()
    }
}

/** Plain files of the folder served on a free loopback port, as the module repository and release API stand-in. */
class FileServer : AutoCloseable {
    val folder: File = kotlin.io.path.createTempDirectory("www").toFile()
    private val process = ProcessBuilder("python3", "-u", "-m", "http.server", "--bind", "127.0.0.1", "--directory", folder.path, "0").start()
    val url = "http://127.0.0.1:" + Regex("port (\\d+)").find(process.inputStream.bufferedReader().readLine())!!.groupValues[1]

    override fun close() {
        process.destroy()
        folder.deleteRecursively()
    }
}

fun zip(file: File, vararg entries: Pair<String, String>) = ZipOutputStream(file.outputStream()).use { out ->
    entries.forEach { (name, text) ->
        out.putNextEntry(ZipEntry(name))
        out.write(text.toByteArray())
    }
}
