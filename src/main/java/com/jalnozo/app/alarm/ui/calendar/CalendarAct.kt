/*
 * Shows a screen of learning alarms: a month calendar card at the top of a scrolling list of
 * alarms, with a delete button below the list. CalendarAct may recolour the shared theme colours
 * from an intent extra and then hands both view models to CalendarScreen. AlarmList reads alarm
 * state from AlarmViewModel, pushes the days of repeating alarms into CalendarViewModel so the
 * calendar can mark them, and lists each alarm with its edit and check state. CalendarList turns
 * CalendarViewModel's title and flat day list into a header row and week rows, and Day styles each
 * cell from that day's two state enums.
 */
package com.jalnozo.app.alarm.ui.calendar

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.jalnozo.app.alarm.R
import com.jalnozo.app.alarm.data.model.CalendarEnum
import com.jalnozo.app.alarm.data.model.Date
import com.jalnozo.app.alarm.data.model.DateEnum
import com.jalnozo.app.alarm.ui.alarm.AlarmItem
import com.jalnozo.app.alarm.ui.alarm.AlarmViewModel
import com.jalnozo.app.alarm.ui.alarm.BottomEventButton
import com.jalnozo.app.alarm.ui.theme.PlanTheme
import com.jalnozo.app.alarm.ui.theme.color_212121
import com.jalnozo.app.alarm.ui.theme.color_aaaaaa
import com.jalnozo.app.alarm.ui.theme.color_parent_color
import com.jalnozo.app.alarm.ui.theme.color_parent_second_color
import com.jalnozo.app.alarm.util.InjectorUtils
import com.jalnozo.app.alarm.util.color
import com.jalnozo.app.alarm.util.textDp

/**
 * Hosts the calendar screen; its companion constants name the intent keys.
 */
class CalendarAct : ComponentActivity() {

    /**
     * Built lazily through the factory from InjectorUtils, so it is created on first access inside
     * setContent, not at construction.
     */
    private val alarmViewModel by viewModels<AlarmViewModel> {
        InjectorUtils.provideAlarmViewModelFactory(
            requireNotNull(this)
        )
    }

    /**
     * Uses the default factory, so CalendarViewModel needs a no-argument constructor, as
     * DefaultPreview also relies on.
     */
    private val calendarViewModel by viewModels<CalendarViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or empty extra leaves the theme colours as they were; the colours are replaced
        // only when a value is given.
        var requestedToSetOrange = intent.getStringExtra(ALARM_COLOR)
        var colorHexa = ""
        if( !requestedToSetOrange.isNullOrEmpty()){
            colorHexa = requestedToSetOrange!!
            // These are top-level vars read by later composables such as CalendarList and Day, so
            // they are set before setContent to take effect on the first composition.
            color_parent_color = color(colorHexa)
            color_parent_second_color = color(colorHexa)
        }
        setContent {
            // The status bar is set to white with dark icons on every composition of this block.
            PlanTheme {
                val systemUiController = rememberSystemUiController()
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
        const val ALARM_COLOR: String = "ALARM_COLOR"
    }

}

@Composable
fun CalendarScreen(
    alarmViewModel: AlarmViewModel,
    calendarViewModel: CalendarViewModel
) {
    // The safe cast yields null outside a CalendarAct, as in a preview, and then the back button
    // does nothing.
    val act = LocalContext.current as? CalendarAct
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ActionBar("학습알람", { act?.finish() } )
        AlarmList(alarmViewModel = alarmViewModel, calendarViewModel = calendarViewModel)
    }
}

@Composable
fun CalendarList(
    calendarViewModel: CalendarViewModel,
    onNext: () -> Unit,
    onPrev: () -> Unit
) {
    // Both flows are collected as state, so changing the month or the day list recomposes the
    // card.
    val days = calendarViewModel.datas.collectAsState()
    val title = calendarViewModel.title.collectAsState()

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = color_parent_color,
        elevation = 4.dp) {
       Column(
           modifier = Modifier.padding(bottom = 10.dp),
           verticalArrangement = Arrangement.Top,
           horizontalAlignment = Alignment.Start,
       ) {
           Row(modifier = Modifier.fillMaxWidth(),
               horizontalArrangement = Arrangement.Start,
               verticalAlignment = Alignment.CenterVertically) {
               Image(
                   painter = painterResource(id = R.drawable.ic_plan_btn_alarm_calendar_prev),
                   contentDescription = null,
                   modifier = Modifier
                       .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 18.dp)
                       .clickable(onClick = onPrev))
               // The title is a pair: its first part is drawn bold and its second part plain right
               // after it, centred in the space the weighted Text takes between the two arrows.
               Text(text = buildAnnotatedString {
                      withStyle(style = SpanStyle(
                          fontWeight = FontWeight.Bold
                      )) { append(title.value.first) }
                      append(title.value.second)
               },
               modifier = Modifier.weight(1f),
                   color = Color.White,
                   fontSize = textDp(18, LocalDensity.current),
                   textAlign = TextAlign.Center)
               Image(
                   painter = painterResource(id = R.drawable.ic_plan_btn_alarm_calendar_next),
                   contentDescription = null,
                   modifier = Modifier
                       .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 18.dp)
                       .clickable(onClick = onNext))

           }

           MonthHeader()

           Divider(modifier = Modifier
               .fillMaxWidth()
               .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 15.dp),
               color = color("66ffffff"))

           // Splits the flat day list into rows of seven; for example 35 days give five rows of
           // seven, and 31 days give four full rows and a last row of three.
           for (week in days.value.chunked(7)) {
               Column(
                   modifier = Modifier.fillMaxWidth(),
                   verticalArrangement = Arrangement.Top,
                   horizontalAlignment = Alignment.Start,
               ) {
                   Row(modifier = Modifier.fillMaxWidth(),
                       horizontalArrangement = Arrangement.Start,
                       verticalAlignment = Alignment.Top) {
                       for (date in week) {
                           // Equal weights give each cell the same share of the row, matching how
                           // MonthHeader spreads its labels.
                           Day(modifier = Modifier
                               .weight(1f)
                               .padding(bottom = 15.dp),
                               value = date)
                       }
                   }
               }

           }
       }
    }
}

@Composable
fun Day(
    modifier: Modifier,
    value: Date
) {
    // The circle is declared before the number, so the Box draws the number on top of it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center) {

        Box(
            modifier = Modifier
                .background(
                    color = when (value.dateState) {
                        // A selected day gets a translucent white circle, today a solid white one,
                        // and any other state no circle.
                        DateEnum.SELECT -> color("66ffffff")
                        DateEnum.TODAY -> Color.White
                        else -> Color.Transparent
                    },
                    shape = CircleShape
                )
                .width(25.dp)
                .height(25.dp)
        )

        Text(
            text = "${value.day}",
            color = when(value.calendarState) {
                // The text colour comes from calendarState, not dateState: NONE days are dimmed,
                // and a TODAY day uses the card colour so it shows on its white circle.
                CalendarEnum.NONE -> color("33000000")
                CalendarEnum.TODAY -> color_parent_color
                else -> Color.White
            },
            fontSize = textDp(14, LocalDensity.current),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }

}

@Composable
fun AlarmList(
    alarmViewModel: AlarmViewModel,
    calendarViewModel: CalendarViewModel
) {
    val context = LocalContext.current
    val alarmState = alarmViewModel.state.collectAsState()

    val alarms = alarmState.value.list

    // Read here so that AlarmList recomposes, and marks the days, when a month's days arrive.
    calendarViewModel.datas.collectAsState().value
    // Runs on every recomposition. It passes the repeatDay of each alarm whose repeatDay is not 0
    // and whose tempRepeatCount is 0 or more; for example alarms with (repeatDay 3, count 0) and
    // (repeatDay 0, count 2) pass only [3].
    calendarViewModel.setSelectAlarmDate(
        alarms
            .filter { it.repeatDay != 0 && it.tempRepeatCount > -1 }
            .map { it.repeatDay })

    val isEditState = alarmViewModel.isEdit.collectAsState()

    val listState = rememberLazyListState()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The weight gives the list all height left after the delete button, so the button stays
        // visible below it.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .weight(weight = 1f)
                .background(color = Color.White),
            state = listState) {

            // The calendar, the edit/select-all and add buttons, and the empty view share one
            // item, so they scroll with the list.
            item {
                AlarmListItemContent(calendarViewModel, alarmState, isEditState, alarmViewModel, context)
            }

            // Alarm
            items(
                items = alarmState.value.list,
                key = { it.id }
            ) { alarm ->
                AlarmItem(
                    alarm = alarm,
                    isEdit = isEditState.value,
                    isChecked = alarmState.value.checks.contains(alarm.id),
                    alarmViewModel = alarmViewModel,
                    context = context)
            }

        }
        // The delete button appears only while at least one alarm is checked.
        if(alarmState.value.checks.isNotEmpty()) {
            BottomEventButton("삭제") {
                // Reads the view model's current state at click time, not the value captured at
                // composition, and sends only the alarms whose ids are checked.
                alarmViewModel.onDeleteEvent(alarmViewModel.state.value.list.filter {
                    alarmState.value.checks.contains(it.id)
                })
            }
        }
    }


}
@Composable
private fun MonthHeader() {
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top) {
        // One equal-width label per entry of WEEK_LABEL, so the headers line up with the Day cells
        // below.
        for(week in CalendarModule.WEEK_LABEL) {
            Text(text = week,
                modifier = Modifier.weight(weight = 1f),
                color = color("66ffffff"),
                fontSize = textDp(12, LocalDensity.current),
                textAlign = TextAlign.Center)
        }
    }
}

@Composable
fun EmptyView() {
    // Centred placeholder with image and text, padded 40dp above and below.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Image(painter = painterResource(id = R.drawable.ic_plan_none_add), contentDescription = null)
        Text(text = "알림이 없습니다.\n추가 버튼을 눌러 등록해주세요.",
            modifier = Modifier.padding(top = 16.dp),
            color = color_aaaaaa,
            fontSize = textDp(15, LocalDensity.current),
            textAlign = TextAlign.Center)
    }
}

@Composable
fun ActionBar(title: String,
              onBackEvent: () -> Unit) {
    // The minimum height keeps the bar at least 56dp tall while still letting it grow.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 56.dp)
            .background(Color.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(id = R.drawable.ic_plan_btn_back_black),
            contentDescription = null,
            modifier = Modifier
                .clickable(onClick = onBackEvent)
                .padding(start = 16.dp, top = 16.dp, end = 8.dp, bottom = 16.dp))
        Text(text = title,
            modifier = Modifier.fillMaxWidth(),
            color = color_212121,
            fontSize = textDp(18, LocalDensity.current),
            fontWeight = FontWeight.Bold)
    }
}

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    PlanTheme {
        Box(Modifier.fillMaxWidth()) {
            // Shows only the calendar card, with a directly built CalendarViewModel and no-op
            // month buttons.
            CalendarList(CalendarViewModel(), {}, {})
        }
    }
}
