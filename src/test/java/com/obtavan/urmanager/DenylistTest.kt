package com.obtavan.urmanager

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DenylistTest {
    @Before
    fun setUp() {
        resetDevice()
        installApp("com.example.alpha", "alpha")
        installApp("com.example.beta", "Beta")
        installApp("com.example.gamma", "gamma")
    }

    private fun cards(list: LinearLayout) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun labels(list: LinearLayout) = cards(list).map { it.findViewById<TextView>(R.id.app_name).text.toString() }

    private fun card(list: LinearLayout, label: String) = cards(list).first { it.findViewById<TextView>(R.id.app_name).text.toString() == label }

    @Test
    fun denylistedAppsComeFirstAndTogglesChangeTheDenylist() {
        File("/data/adb/magisk").mkdirs()
        File("/data/adb/magisk/denylist.txt").writeText("com.example.gamma\ncom.example.beta\n")
        val activity = launch()
        waitFor("root") { activity.magisk_or_ksu.isNotEmpty() }
        activity.click(R.id.open_magisk_denylist)
        val list = activity.findViewById<LinearLayout>(R.id.denylist_list_layout)
        waitFor("apps") { labels(list) == listOf("Beta", "gamma", "alpha", "URManager") }
        assertEquals(listOf(true, true, false, false), cards(list).map { it.findViewById<CheckBox>(R.id.app_checkbox).isChecked })
        activity.findViewById<EditText>(R.id.search_box_denylist).setText("ALP")
        waitFor("search") { labels(list) == listOf("alpha") }
        card(list, "alpha").findViewById<CheckBox>(R.id.app_checkbox).isChecked = true
        waitFor("added") { File("/data/adb/magisk/denylist.txt").readLines().contains("com.example.alpha") }
        card(list, "alpha").findViewById<CheckBox>(R.id.app_checkbox).isChecked = false
        waitFor("removed") { !File("/data/adb/magisk/denylist.txt").readLines().contains("com.example.alpha") }
    }

    @Test
    fun trickyStoreTargetsRankGenerateThenLeafHackThenPlain() {
        File("/data/adb/tricky_store").mkdirs()
        File("/data/adb/tricky_store/target.txt").writeText("com.example.alpha\ncom.example.beta?\ncom.example.gamma!\n")
        val activity = launch()
        waitFor("root") { activity.magisk_or_ksu.isNotEmpty() }
        activity.click(R.id.opentrickystore)
        val list = activity.findViewById<LinearLayout>(R.id.app_list_layout_tricky)
        waitFor("apps") { labels(list) == listOf("gamma", "Beta", "alpha", "URManager") }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tricky_store_addon_button).visibility)

        val modes = { label: String -> (card(list, label) as ViewGroup).let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<CheckBox>().drop(1) } }
        assertEquals(listOf(true, false), modes("gamma").map { it.isChecked })
        card(list, "URManager").findViewById<CheckBox>(R.id.app_checkbox).isChecked = true
        waitFor("target added") { File("/data/adb/tricky_store/target.txt").readLines().contains("com.obtavan.urmanager") }
        modes("alpha")[1].isChecked = true
        waitFor("leaf hack") { File("/data/adb/tricky_store/target.txt").readLines().contains("com.example.alpha?") }
        modes("alpha")[0].isChecked = true
        waitFor("generate") { File("/data/adb/tricky_store/target.txt").readLines().contains("com.example.alpha!") }
        assertEquals(listOf(true, false), modes("alpha").map { it.isChecked })
        card(list, "gamma").findViewById<CheckBox>(R.id.app_checkbox).isChecked = false
        waitFor("target removed") { File("/data/adb/tricky_store/target.txt").readLines().none { it.startsWith("com.example.gamma") } }

        File("/data/adb/modules/tricky_store").mkdirs()
        activity.onBackPressed()
        activity.click(R.id.opentrickystore)
        waitFor("addon button") { activity.findViewById<View>(R.id.tricky_store_addon_button).visibility == View.VISIBLE }
        activity.findViewById<EditText>(R.id.search_box_tricky).setText("bet")
        waitFor("search") { labels(list) == listOf("Beta") }
    }

    @Test
    fun trickyStoreTicksChangeOnlyTheirOwnLineOfTheFileAsItStands() {
        val activity = launch()
        waitFor("root") { activity.magisk_or_ksu.isNotEmpty() }
        activity.click(R.id.opentrickystore)
        val list = activity.findViewById<LinearLayout>(R.id.app_list_layout_tricky)
        waitFor("apps") { labels(list).size == 4 }
        val targets = File("/data/adb/tricky_store/target.txt")
        card(list, "alpha").findViewById<CheckBox>(R.id.app_checkbox).isChecked = true
        waitFor("first target") { targets.exists() && targets.readLines() == listOf("com.example.alpha") }

        val leafHack = (card(list, "alpha") as ViewGroup).let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<CheckBox>()[2] }
        leafHack.isChecked = true
        card(list, "Beta").findViewById<CheckBox>(R.id.app_checkbox).isChecked = true
        waitFor("both ticks") { targets.readLines().toSet() == setOf("com.example.alpha?", "com.example.beta") }
        waitFor("cards shown") { activity.trickyStoreTargets == setOf("com.example.alpha?", "com.example.beta") }
        assertEquals(true, leafHack.isChecked)
    }
}
