package com.obtavan.urmanager

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /** Every resource the app defines (each is pinned in public.xml) resolves to its R.java id, type and name. */
    @Test
    fun definedResourcesKeepTheirRIds() {
        val resources = RuntimeEnvironment.getApplication().resources
        val pinned = Regex("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"")
            .findAll(File("src/main/res/values/public.xml").readText()).map { it.destructured }.toList()
        for ((type, name, id) in pinned) {
            val field = Class.forName("com.obtavan.urmanager.R\$$type").getField(name).getInt(null)
            assertEquals("$type/$name", id.toLong(16).toInt(), field)
            assertEquals("com.obtavan.urmanager:$type/$name", resources.getResourceName(field))
        }
        val defined = File("src/main/res").walk().filter { it.isFile && it.parentFile.name != "values" }.map { it.nameWithoutExtension }.toSet()
        assertEquals(defined, pinned.filter { it.component1() != "id" && it.component1() != "string" && it.component1() != "style" }.map { it.component2() }.toSet())
    }
}
