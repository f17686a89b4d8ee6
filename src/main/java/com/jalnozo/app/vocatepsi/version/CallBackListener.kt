/*
 * Lets a caller resume its own flow when the version check needs no popup.
 */
package com.jalnozo.app.vocatepsi.version

interface CallBackListener {
    fun nextProcess()
}
