/*
 * Wraps MainActivity.makeUserApp as a String-to-Boolean function object bound to a receiver.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.obtavan.urmanager

import kotlin.jvm.internal.FunctionReferenceImpl

internal class MakeUserAppReference(
    receiver: Any
) : FunctionReferenceImpl(
    1,
    receiver,
    MainActivity::class.java,
    "makeUserApp",
    "makeUserApp(Ljava/lang/String;)Z",
    0
),
    (String) -> Boolean {
    override fun invoke(p0: String): Boolean {
        // Any receiver that is not a MainActivity fails at this cast.
        return (receiver as MainActivity).makeUserApp(p0)
    }
}
