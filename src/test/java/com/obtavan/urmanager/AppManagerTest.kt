package com.obtavan.urmanager

import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppManagerTest {
    @Before
    fun setUp() {
        resetDevice()
        installApp("com.example.notes", "Notes", uid = 10_001)
        installApp("com.example.todo", "Todo", uid = 10_002)
    }

    private fun cards(list: LinearLayout) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun openAppList(): MainActivity {
        val activity = launch()
        activity.click(R.id.home_button_app_list)
        return activity
    }

    private fun select(activity: MainActivity, vararg packages: String) {
        val list = activity.findViewById<LinearLayout>(R.id.app_list_layout)
        waitFor("apps") { cards(list).size >= 3 }
        cards(list).filter { it.findViewById<TextView>(R.id.package_name).text in packages }
            .forEach { it.findViewById<CheckBox>(R.id.app_checkbox).isChecked = true }
        activity.click(R.id.dell_selected_apps)
    }

    @Test
    fun searchNarrowsAndUninstallReportsEachApp() {
        val activity = openAppList()
        val list = activity.findViewById<LinearLayout>(R.id.app_list_layout)
        activity.findViewById<EditText>(R.id.search_box).setText("tod")
        waitFor("search") { cards(list).map { it.findViewById<TextView>(R.id.app_name).text.toString() } == listOf("Todo") }
        activity.findViewById<EditText>(R.id.search_box).setText("")
        File("/data/app/com.example.todo").deleteRecursively()
        select(activity, "com.example.notes", "com.example.todo")
        latestDialogView().findViewById<android.view.View>(R.id.btnDel).performClick()
        waitFor("results") { activity.statusText.text.lines().size > 2 }
        assertEquals("com.example.notes deleted\ncom.example.todo not deleted\n", activity.statusText.text.toString())
        assertFalse(File("/data/app/com.example.notes").exists())
    }

    @Test
    fun makesAnAppASystemAppAndBackAgain() {
        val activity = openAppList()
        select(activity, "com.example.notes")
        latestDialogView().findViewById<android.view.View>(R.id.btn_blue).performClick()
        waitFor("system app") { activity.statusText.text.isNotEmpty() }
        assertEquals("com.example.notes → Done\n", activity.statusText.text.toString())
        assertTrue(File("/data/adb/modules/urmanager_system_apps/system/priv-app/com.example.notes/base.apk").isFile)
        assertTrue(File("/data/adb/modules/urmanager_system_apps/module.prop").isFile)

        activity.click(R.id.dell_selected_apps)
        latestDialogView().findViewById<android.view.View>(R.id.btn_green).performClick()
        waitFor("user app") { activity.statusText.text.toString() == "com.example.notes → Done\n" && !File("/data/adb/modules/urmanager_system_apps/system/priv-app/com.example.notes").exists() }
        assertFalse(activity.makeUserApp("com.example.notes"))
    }

    @Test
    fun superuserListShowsPoliciesAndTogglesWriteThem() {
        val sql = "INSERT INTO policies (uid, policy) VALUES (10001, 2), (10002, 1), (10999, 2)"
        assertEquals(0, ProcessBuilder("stubs/bin/magisk", "--sqlite", sql).start().waitFor())
        val activity = launch()
        waitFor("root") { activity.magisk_or_ksu.isNotEmpty() }
        activity.click(R.id.open_superuser)
        val list = activity.findViewById<LinearLayout>(R.id.sucontainer)
        waitFor("entries") { cards(list).size == 3 }
        val shown = cards(list).map {
            Triple(it.findViewById<TextView>(R.id.app_name).text.toString(), it.findViewById<TextView>(R.id.package_name).text.toString(), it.findViewById<CheckBox>(R.id.app_checkbox).isChecked)
        }
        assertEquals(
            listOf(
                Triple("Notes", "com.example.notes\nUID: 10001", true),
                Triple("Todo", "com.example.todo\nUID: 10002", false),
                Triple("Unknow App (Allowed)", "10999\nUID: 10999", true)
            ),
            shown
        )
        cards(list)[1].findViewById<CheckBox>(R.id.app_checkbox).isChecked = true
        waitFor("policy written") { activity.getAllSuEntries().contains(SuEntry(10002, 2)) }
    }
}
