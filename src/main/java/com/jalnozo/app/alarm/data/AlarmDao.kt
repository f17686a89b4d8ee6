/*
 * Room data access for the alarm table: writes are suspend calls, and both queries return Flows
 * that emit again after the table changes.
 */
package com.jalnozo.app.alarm.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jalnozo.app.alarm.data.model.Alarm
import kotlinx.coroutines.flow.Flow

@Dao
abstract class AlarmDao {

    /**
     * On an id clash, REPLACE overwrites the existing row; the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAlarm(item: Alarm): Long

    @Update
    abstract suspend fun updateAlarm(item: Alarm)

    @Delete
    abstract suspend fun deleteAlarm(item: Alarm)

    @Delete
    abstract suspend fun deleteAlarm(item: MutableList<Alarm>)

    @Query("SELECT * FROM alarm_table WHERE id = :id")
    abstract fun getAlarm(id: Long): Flow<Alarm?>

    @Query("SELECT * FROM alarm_table")
    abstract fun getAlarms(): Flow<MutableList<Alarm>>
}
