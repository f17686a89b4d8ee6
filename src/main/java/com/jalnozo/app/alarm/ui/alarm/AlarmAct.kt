package com.jalnozo.app.alarm.ui.alarm

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.ui.theme.PlanTheme
import com.jalnozo.app.alarm.util.InjectorUtils

class AlarmAct : ComponentActivity() {
    private val alarmViewModel: AlarmViewModel by viewModels {
        InjectorUtils.provideAlarmViewModelFactory(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.White.toArgb()
        // A missing extra, or one that is not an Alarm, reaches initializeAlarm as null. This runs
        // on every onCreate, including recreation, and comes before setContent so the screen's
        // first composition already follows it.
        alarmViewModel.initializeAlarm(
            intent.getParcelableExtra<Parcelable>(ALARM_ITEM) as? Alarm
        )
        setContent {
            PlanTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    AlarmScreen(alarmViewModel)
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key that callers must use to pass the Alarm parcelable read in onCreate.
         */
        const val ALARM_ITEM = "ALARM_ITEM"
    }
}
