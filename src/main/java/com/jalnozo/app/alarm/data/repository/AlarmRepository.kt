/*
 * Gives the app one shared AlarmDao wrapper that passes reads and writes straight through to the
 * dao.
 */
package com.jalnozo.app.alarm.data.repository

import com.jalnozo.app.alarm.data.AlarmDao
import com.jalnozo.app.alarm.data.model.Alarm

class AlarmRepository private constructor(private val alarmDao : AlarmDao){


    fun getAlarms() = alarmDao.getAlarms()

    fun getAlarm(id : Long) = alarmDao.getAlarm(id)

    suspend fun insertAlarm(item: Alarm) : Long{
        return alarmDao.insertAlarm(item)
    }

    suspend fun deleteAlarm(item: Alarm){

    }

    suspend fun deleteAlarms(items : List<Alarm>){
        alarmDao.deleteAlarm(items.toMutableList())
    }

    suspend fun updateAlarm(item: Alarm){
        alarmDao.updateAlarm(item)
    }

    companion object {

        @Volatile private var instance: AlarmRepository? = null

        fun getInstance(alarmDao : AlarmDao) =
            instance ?: synchronized(this) {
                instance ?: AlarmRepository(alarmDao).also { instance = it }
            }
    }
}
