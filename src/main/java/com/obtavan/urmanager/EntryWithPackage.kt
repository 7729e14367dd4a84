/*
 * Pairs an entry's uid and policy with that uid's package name.
 */
package com.obtavan.urmanager

import kotlin.Triple

suspend fun MainActivity.entryWithPackage(entry: SuEntry): Triple<Int, Int, String?> = Triple(entry.uid, entry.policy, getPackageNameForUid(entry.uid))
