/*
 * Declares a top-level function that takes no arguments and does nothing.
 */
package com.obtavan.urmanager

fun restoreCloudIdle(

){
}
