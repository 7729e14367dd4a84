package com.obtavan.urmanager

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class ModulesTest {
    private lateinit var server: FileServer

    @Before
    fun setUp() {
        resetDevice()
        server = FileServer()
        System.setProperty("urmanager.pif.releases.url", "${server.url}/latest.json")
        System.setProperty("urmanager.modules.url", "${server.url}/modules.json")
    }

    @After
    fun tearDown() = server.close()

    private fun installedNames(activity: MainActivity) = activity.findViewById<LinearLayout>(R.id.module_list_container).let { list ->
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    private fun flash(zipEntries: Array<Pair<String, String>>): Pair<MainActivity, TextView> {
        zip(File(server.folder, "pif.zip"), *zipEntries)
        File(server.folder, "latest.json").writeText("""{"assets":[{"browser_download_url":"${server.url}/pif.zip"}]}""")
        val activity = launch()
        activity.click(R.id.open_button_modules)
        activity.click(R.id.install_integrity_button)
        val output = latestDialogView().findViewById<TextView>(R.id.InstallIntegrityText)
        waitFor("flash ended") { output.text.contains("✅") || output.text.contains("❌") }
        return activity to output
    }

    @Test
    fun listsInstalledModulesAndFlashesAServedZip() {
        File("/data/adb/modules/zygisk_next").mkdirs()
        File("/data/adb/modules/zygisk_next/module.prop").writeText("id=zygisk_next\nname=Zygisk Next\n")
        val (activity, output) = flash(arrayOf("module.prop" to "id=playintegrityfix\nname=Play Integrity Fix\n"))
        assertTrue(output.text.contains("- Installing Play Integrity Fix\n- Done\n"))
        assertTrue(File("/data/adb/modules/playintegrityfix/module.prop").isFile)
        waitFor("list reloaded") { installedNames(activity) == listOf("Play Integrity Fix\nplayintegrityfix", "Zygisk Next\nzygisk_next") }
        assertEquals(listOf("playintegrityfix", "zygisk_next"), activity.allmagiskModules)
    }

    @Test
    fun aZipThatIsNoModuleShowsError() {
        val (_, output) = flash(arrayOf("readme.txt" to "no module"))
        assertTrue(output.text.endsWith("❌ ERROR"))
        assertFalse(File("/data/adb/modules/playintegrityfix").exists())
    }

    @Test
    fun repositorySearchDownloadsAndInstallsAModule() {
        writeApk(File(server.folder, "helper.apk"), "com.example.helper")
        File(server.folder, "modules.json").writeText(
            """[{"name":"Helper","description":"Hides things","homepage":"https://example.org/helper","download":"${server.url}/helper.apk","package":"com.example.helper"},
                {"name":"Other","description":"Does more","homepage":"","download":"${server.url}/other.apk","package":"com.example.other"}]"""
        )
        val activity = launch()
        activity.click(R.id.home_button_lsposed_repo)
        val list = activity.findViewById<LinearLayout>(R.id.modules_container)
        waitFor("modules") { list.childCount == 2 }
        activity.findViewById<EditText>(R.id.search_box_lsposed).setText("hides")
        waitFor("search") { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.tvModuleTitle).text == "Helper" }
        list.getChildAt(0).findViewById<Button>(R.id.btnDownload).performClick()
        val dialog = latestDialogView()
        val install = dialog.findViewById<Button>(R.id.installButton)
        waitFor("downloaded") { install.isEnabled }
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.dialogProgress).progress)
        install.performClick()
        waitFor("installed") { install.text == "Open" }
        assertTrue(File("/data/app/com.example.helper/base.apk").isFile)
        // With no launchable activity, Open shows the app's settings page, after the root commands ran off the main thread.
        File("/data/app/com.example.helper").deleteRecursively()
        install.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("package:com.example.helper", waitFor("settings page") { shadowOf(activity).nextStartedActivity }.dataString)
    }

    @Test
    fun downloadFromApiGivesUpWhenTheUrlFailsAndTheHomepageIsNoGithubRepository() {
        val activity = launch()
        val bar = ProgressBar(activity)
        val text = TextView(activity)
        val file = File("/sdcard/Download/none.apk")
        val name = Ref.ObjectRef<String>()
        assertFalse(runBlocking { activity.downloadFromApi("${server.url}/missing.apk", "https://example.org/x", file, name, bar, text) })
        writeApk(File(server.folder, "ok.apk"), "com.example.ok")
        assertTrue(runBlocking { activity.downloadFromApi("${server.url}/ok.apk", "", file, name, bar, text) })
        assertEquals("none.apk", name.element)
    }
}
