/*
 * Defines the Room database that holds the alarm table, and hands out one shared instance from
 * which callers get the AlarmDao.
 */
package com.jalnozo.app.alarm.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.jalnozo.app.alarm.data.model.Alarm

@Database(entities = [Alarm::class], version = Constants.DATABASE_VERSION, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun alarmDao(): AlarmDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }

        private fun buildDatabase(context: Context) = Room.databaseBuilder(
            context,
            AppDatabase::class.java, Constants.DATABASE_NAME
        ).build()
    }
}
