/*
 * Values for a Date's dateState, the only mutable Date property.
 */
package com.jalnozo.app.alarm.data.model

enum class DateEnum {
    NONE, TODAY, SELECT
}
