/*
 * Holds shared keys, plus the database file name, schema version and alarm table name.
 */
package com.jalnozo.app.alarm.data

object Constants {

    // id값
    const val RECEIVER_CONTENT = "RECEIVER_CONTENT"
    const val RECEIVER_DELETE = "RECEIVER_DELETE"

    // 데이터베이스 값
    const val DATABASE_NAME = "plan-db"
    const val DATABASE_VERSION = 1
    const val TABLE_ALARM = "alarm_table"
}
