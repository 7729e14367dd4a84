/*
 * Prints a cloud restore error with its folder id to standard output.
 */
package com.obtavan.urmanager

fun printCloudRestoreError(
    folderId: String,
    e: Exception
){
    println("Error $folderId: ${e.message}")
}
