/*
 * Lists three request states; declaration order fixes the ordinals COMPLETE 0, FAIL 1 and SENDING
 * 2.
 */
package com.jalnozo.app.common.ui.want

enum class RequestEnum {
    COMPLETE, FAIL, SENDING
}
