package com.obtavan.urmanager

import android.view.View
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = resetDevice()

    @Test
    fun homeShowsRootStatusAndBackReturnsHomeUnlessIgnored() {
        val activity = launch()
        val home = activity.findViewById<View>(R.id.home_container)
        assertEquals(View.VISIBLE, home.visibility)
        waitFor("root status") { activity.findViewById<TextView>(R.id.root_status_label).text.isNotEmpty() }
        assertEquals("Root: Magisk", activity.findViewById<TextView>(R.id.root_status_label).text.toString())
        assertTrue(activity.findViewById<Button>(R.id.open_superuser).isEnabled)

        activity.click(R.id.openAppBackupStartContainer)
        assertEquals(View.GONE, home.visibility)
        activity.setIgnoreBack(true)
        activity.onBackPressed()
        assertEquals(View.GONE, home.visibility)
        activity.setIgnoreBack(false)
        activity.onBackPressed()
        assertEquals(View.VISIBLE, home.visibility)
        assertFalse(activity.isFinishing)
    }
}
