package com.jalnozo.app.alarm.ui.calendar

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.jalnozo.app.alarm.ui.alarm.AlarmViewModel
import com.jalnozo.app.alarm.ui.theme.PlanTheme
import com.jalnozo.app.alarm.ui.theme.color_parent_color
import com.jalnozo.app.alarm.ui.theme.color_parent_second_color
import com.jalnozo.app.alarm.util.InjectorUtils
import com.jalnozo.app.alarm.util.color

class CalendarAct : ComponentActivity() {

    /**
     * AlarmViewModel is built through the InjectorUtils factory, while CalendarViewModel uses the
     * default factory.
     */
    private val alarmViewModel by viewModels<AlarmViewModel> {
        InjectorUtils.provideAlarmViewModelFactory(
            requireNotNull(this)
        )
    }

    private val calendarViewModel by viewModels<CalendarViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var requestedToSetOrange = intent.getStringExtra(ALARM_COLOR)
        var colorHexa = ""
        // A missing or empty extra leaves the theme colors as they are.
        if( !requestedToSetOrange.isNullOrEmpty()){
            colorHexa = requestedToSetOrange!!
            // These top-level theme colors are set before setContent so the first composition
            // reads them, and they stay changed for the rest of the process.
            color_parent_color = color(colorHexa)
            color_parent_second_color = color(colorHexa)
        }
        setContent {
            PlanTheme {
                val systemUiController = rememberSystemUiController()
                // The status bar stays white with dark icons whatever color the extra supplies.
                systemUiController.setStatusBarColor(
                    color = Color.White,
                    darkIcons = true
                )
                // A surface container using the 'background' color from the theme
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
                    CalendarScreen(
                        alarmViewModel = alarmViewModel,
                        calendarViewModel = calendarViewModel
                    )
                }
            }
        }
    }

    companion object {
        const val ALARM_PUSH: String = "com.jalnozo.app.alarm.ALARM_PUSH"
        /**
         * Intent extra key whose string value goes to color().
         */
        const val ALARM_COLOR: String = "ALARM_COLOR"
    }

}
