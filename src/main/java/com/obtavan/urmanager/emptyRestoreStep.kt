/*
 * Declares a top-level function whose body is empty, so calling it does nothing.
 */
package com.obtavan.urmanager

fun emptyRestoreStep() {
}
