package com.obtavan.urmanager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    /** Every resource the app defines resolves in the linked apk to its R.java id, type and name. */
    @Test
    fun definedResourcesKeepTheirRIds() {
        val resources = RuntimeEnvironment.getApplication().resources
        var defined = 0
        for (type in R::class.java.classes) {
            for (field in type.fields) {
                val id = resources.getIdentifier(field.name, type.simpleName, "com.obtavan.urmanager")
                if (id == 0) continue
                defined++
                assertEquals("${type.simpleName}/${field.name}", field.getInt(null), id)
                assertEquals("com.obtavan.urmanager:${type.simpleName}/${field.name}", resources.getResourceName(id))
            }
        }
        assertTrue(defined > 100)
    }
}
