/*
 * Declares a suspending function whose empty body does no work.
 */
package com.obtavan.urmanager

suspend fun finishUploadStepOne() {
}
