/*
 * Room entity for one alarm row, made Parcelable through @Parcelize.
 */
package com.jalnozo.app.alarm.data.model

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jalnozo.app.alarm.data.Constants.TABLE_ALARM
import kotlinx.parcelize.Parcelize

/**
 * id defaults to 0, which Room's autoGenerate treats as unset, so an insert assigns a fresh id.
 */
@Parcelize
@Entity(tableName = TABLE_ALARM)
data class Alarm(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L,
    var timeHour: Int,
    var timeMinute: Int,
    var sound: Int,
    var repeatDay: Int,
    var repeatTime: Int,
    var repeatCount: Int,
    var tempRepeatCount: Int,
    var studyType: Int,
    var studyContent: String
) : Parcelable
