package com.jalnozo.app.alarm.ui.alarm

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jalnozo.app.alarm.R
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuEnum
import com.jalnozo.app.alarm.data.model.MenuModel
import com.jalnozo.app.alarm.ui.calendar.ActionBar
import com.jalnozo.app.alarm.ui.theme.PlanTheme
import com.jalnozo.app.alarm.ui.theme.color_212121
import com.jalnozo.app.alarm.ui.theme.color_222222
import com.jalnozo.app.alarm.ui.theme.color_8b8b8b
import com.jalnozo.app.alarm.ui.theme.color_aaaaaa
import com.jalnozo.app.alarm.ui.theme.color_d7d7d7
import com.jalnozo.app.alarm.ui.theme.color_ededed
import com.jalnozo.app.alarm.ui.theme.color_parent_color
import com.jalnozo.app.alarm.util.InjectorUtils
import com.jalnozo.app.alarm.util.textDp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class AlarmAct : ComponentActivity() {
    /**
     * viewModels keeps the instance in the activity's ViewModelStore, so the factory from
     * InjectorUtils builds it once and every later onCreate, including after a configuration
     * change, gets the same view model.
     */
    private val alarmViewModel: AlarmViewModel by viewModels {
        InjectorUtils.provideAlarmViewModelFactory(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.White.toArgb()
        // The extra is read as a plain Parcelable and then safe-cast, so a missing extra or an
        // object of another type reaches initializeAlarm as null instead of throwing.
        alarmViewModel.initializeAlarm(
            intent.getParcelableExtra<Parcelable>(ALARM_ITEM) as? Alarm
        )
        setContent {
            PlanTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // The screen gets the activity's view model directly, so the view model
                    // instance is shared between the activity and the screen.
                    AlarmScreen(alarmViewModel)
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which callers must put the Alarm that onCreate reads.
         */
        const val ALARM_ITEM = "ALARM_ITEM"
    }
}

/**
 * The opt-ins cover ModalBottomSheetLayout, pointerInteropFilter and the software keyboard
 * controller. The screen holds UI state locally and passes the state holders themselves to the
 * click handler classes, so those handlers can read and write them after composition.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun AlarmScreen(alarmViewModel: AlarmViewModel) {
    val focusManager: FocusManager = LocalFocusManager.current
    val context = LocalContext.current
    // The time picker sheet starts hidden, and its show and hide calls are suspend functions,
    // which is why the coroutine scope below is needed.
    val pickerDialogState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden
    )
    val coroutineScope = rememberCoroutineScope()

    // The MutableState object is kept alongside the delegate so handlers can be given the state
    // itself. A write through either one recomposes the screen.
    val showMenuState = remember { mutableStateOf(false) }
    var showMenu by showMenuState
    val titleState = remember { mutableStateOf("학습알람 설정") }
    var title by titleState
    // Kept in a remembered ref so the lambdas see the same menu across recompositions
    val menu = remember { Ref.ObjectRef<MenuEnum>().apply { element = MenuEnum.EMPTY } }
    // The State object itself goes to the handlers, so they read the alarm current at click time
    // instead of a value captured when the handler was built.
    val alarmState = alarmViewModel.alarmItem.collectAsState()
    val alarm by alarmState

    // Pending menu selection, starting at -1. IntRef is not snapshot state, so writing it never
    // triggers recomposition on its own.
    val menuValue = remember { Ref.IntRef().apply { element = -1 } }

    val scrollState = rememberScrollState()

    // remember has no key, so the text is seeded from studyContent only on first composition.
    // Later alarm emissions do not reset what the field shows.
    var inputText by remember { mutableStateOf(alarm?.studyContent ?: "") }

    // Back press always resets the title to the default and calls stop() first, then closes only
    // the topmost layer. The option list is checked before the sheet: with the list open and the
    // sheet visible, only the list closes. The activity finishes only when neither is shown.
    BackHandler {
        title = "학습알람 설정"
        alarmViewModel.stop()
        when {
            showMenu -> {
                showMenu = false
            }
            // isVisible is true whenever the sheet is not Hidden, including while it is still
            // animating.
            pickerDialogState.isVisible -> {
                coroutineScope.launch {
                    hideSheet(pickerDialogState)
                }
            }
            else -> {
                (context as? ComponentActivity)?.finish()
            }
        }
    }

    // Hour and minute fall back to 0 while there is no alarm, so the picker always gets valid
    // numbers.
    ModalBottomSheetLayout(
        sheetContent = {
            TimePicker(
                pickerDialogState.isVisible,
                alarm?.timeHour ?: 0,
                alarm?.timeMinute ?: 0,
                TimePickedHandler(coroutineScope, pickerDialogState, alarmViewModel),
                HideSheetHandler(coroutineScope, pickerDialogState)
            )
        },
        sheetState = pickerDialogState,
        sheetBackgroundColor = Color.Transparent,
    ) {
        Column(modifier = Modifier.background(Color.White)) {
            // The action bar's back action repeats the BackHandler steps but has no branch for the
            // time sheet.
            ActionBar(title = title) {
                title = "학습알람 설정"
                alarmViewModel.stop()
                if (showMenu) {
                    showMenu = false
                } else {
                    (context as? ComponentActivity)?.finish()
                }
            }
            // weight(1f) gives this Box the height left between the action bar and the save
            // button. The option list is the later child, so it draws over the scrolling rows.
            Box(modifier = Modifier.weight(1f)) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                ) {
                    Column(
                        modifier = Modifier
                            // Every pointer event over the setting rows clears the focus (it
                            // is not consumed).
                            .pointerInteropFilter(onTouchEvent = ClearFocusOnTouch(focusManager))
                            .fillMaxSize()
                    ) {
                        // Time row label is built from hour and minute, each falling back to 0
                        // when there is no alarm.
                        AddItemView(
                            MenuModel.getMenuTitle(MenuEnum.TIME),
                            MenuModel.getTimeTitle(
                                alarm?.timeHour ?: 0,
                                alarm?.timeMinute ?: 0, true
                            ),
                            onClick = TimeMenuClick(alarmViewModel, alarmState, coroutineScope, pickerDialogState)
                        )
                        AddItemView(
                            MenuModel.getMenuTitle(MenuEnum.SOUND),
                            MenuModel.getMenuValueToTitle(MenuEnum.SOUND, alarm?.sound ?: -1),
                            onClick = SoundMenuClick(menuValue, alarmState, menu, titleState, showMenuState)
                        )
                        AddItemView(
                            MenuModel.getMenuTitle(MenuEnum.REPEAT_DAY),
                            MenuModel.getMenuValueToTitle(MenuEnum.REPEAT_DAY, alarm?.repeatDay ?: 0),
                            valueEnabled = !(alarm != null && alarm?.repeatDay == 0),
                            onClick = RepeatDayMenuClick(menuValue, alarmState, menu, titleState, showMenuState)
                        )
                        AddItemView(
                            MenuModel.getMenuTitle(MenuEnum.REPEAT_TIME),
                            MenuModel.getMenuValueToTitle(MenuEnum.REPEAT_TIME, alarm?.repeatTime ?: 0),
                            valueEnabled = !(alarm != null && alarm?.repeatTime == 0),
                            onClick = RepeatTimeMenuClick(menuValue, alarmState, menu, titleState, showMenuState)
                        )
                        // When an alarm exists with repeatTime 0, the fixed label is shown and
                        // both title and value are greyed. Otherwise a count of 0 is shown as 1,
                        // so repeatCount 0 with repeatTime 5 displays the title for 1. A null
                        // alarm also shows 1.
                        AddItemView(
                            MenuModel.getMenuTitle(MenuEnum.REPEAT_COUNT),
                            if (alarm != null && alarm?.repeatTime == 0) {
                                "사용안함"
                            } else {
                                MenuModel.getMenuValueToTitle(
                                    MenuEnum.REPEAT_COUNT, if (alarm != null && alarm?.repeatCount != 0) {
                                        alarm?.repeatCount ?: 1
                                    } else {
                                        1
                                    }
                                )
                            },
                            !(alarm != null && alarm?.repeatTime == 0),
                            !(alarm != null && alarm?.repeatTime == 0),
                            // Repeat count is only selectable while a repeat interval is set
                            RepeatCountMenuClick(alarmState, menuValue, menu, titleState, showMenuState)
                        )
                        AddItemView(
                            MenuModel.getMenuTitle(MenuEnum.STUDY),
                            MenuModel.getMenuValueToTitle(MenuEnum.STUDY, alarm?.studyType ?: 0),
                            onClick = StudyMenuAction(menuValue, alarmState, menu, titleState, showMenuState)
                        )
                    }
                    // Typed text is written straight onto the alarm object, not through the view
                    // model. That write does not recompose, so inputText is updated to show the
                    // new value.
                    InputItemView(inputText) {
                        alarm?.studyContent = it
                        inputText = it
                    }
                }
                Column(
                    modifier = Modifier
                        .background(Color.White)
                ) {
                    // The option list is composed only while showMenu is true and is removed
                    // entirely when it is closed.
                    if (showMenu) {
                        // A selection only updates menuValue (and plays a sound's preview).
                        // Nothing reaches the view model until the save button is pressed.
                        MenuView(menu.element, SoundIndexChange(menuValue, menu, alarmViewModel, context), alarm)
                    }
                }
            }
            // The save button is always present, and its handler receives the same menu and
            // selection refs and state holders as the row handlers.
            BottomEventButton(
                "저장",
                SaveOrMenuConfirm(alarmViewModel, menu, menuValue, context, showMenuState, titleState)
            )
        }
    }
}

/**
 * Full-width 55dp bar whose whole area is clickable. The label size comes from textDp with the
 * current density.
 */
@Composable
fun BottomEventButton(title: String, onClick: () -> Unit) {
    val density = LocalDensity.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color_parent_color)
            .height(55.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = title, color = Color.White,
            fontSize = textDp(18, density),
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * When alarm is non-null, selM is overwritten with the alarm's stored value on every composition
 * of MenuView. With a null alarm it keeps the last selection, starting at 0.
 */
@Composable
fun MenuView(enum: MenuEnum, onClick: (Int) -> Unit, alarm: Alarm?) {
    val selM = remember { mutableStateOf(0) }
    if (alarm != null) {
        selM.value = MenuModel.getMenuValue(enum, alarm)
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Items depend only on the menu type. MenuItemContent gets the list and selM so each row
        // can read and change the shared selection.
        val list = MenuModel.getMenuItems(enum)
        // MenuItemContent sets selM, then the whole value (a day mask for repeat days) is reported.
        val content = MenuItemContent(list, enum, selM) { onClick(selM.value) }
        // Each row is produced by calling the shared content function with the lazy item scope and
        // the row's index.
        itemsIndexed(list, key = MenuIndexKey) { index, _ ->
            content(this, index)
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun InputItemView(value: String, valueChange: (String) -> Unit) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val density = LocalDensity.current
    Column(
        modifier = Modifier.padding(start = 24.dp, top = 14.dp, end = 24.dp)
    ) {
        Text(
            text = "학습명", modifier = Modifier
                .padding(bottom = 13.dp),
            color = color_212121,
            fontSize = textDp(15, density)
        )
        // An edit longer than the limit is dropped whole, not cut down. Pasting 30 characters into
        // 80 leaves the text at 80. The counter's "/100" is a separate literal and must change
        // together with this value.
        val maxLength = 100
        OutlinedTextField(value = value, onValueChange = {
            if (it.length <= maxLength) valueChange.invoke(it)
        }, modifier = Modifier
            .fillMaxWidth()
            .height(125.dp)
            .padding(bottom = 12.dp)
            .focusRequester(focusRequester),
            placeholder = {
                Text(
                    text = "학습명을 입력해주세요.",
                    fontSize = textDp(15, density),
                    color = color_d7d7d7
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
            }),
            shape = RoundedCornerShape(8.dp),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = color_parent_color,
                focusedBorderColor = color_d7d7d7,
                focusedLabelColor = color_d7d7d7
            )
        )
        // The counter shows the current length in a darker grey followed by the limit in a lighter
        // one, for example 42 then /100.
        val annotatedText = buildAnnotatedString {
            withStyle(style = SpanStyle(color = color_8b8b8b)) {
                append("${value.length}")
            }
            withStyle(style = SpanStyle(color = color_d7d7d7)) {
                append("/100")
            }
        }
        Text(
            text = annotatedText, modifier = Modifier.padding(bottom = 4.dp),
            fontSize = textDp(11, density)
        )
    }

}


/**
 * One setting row. Only the value text and arrow are clickable, not the title. titleEnabled and
 * valueEnabled change only the colours, so a greyed row still fires onClick.
 */
@Composable
fun AddItemView(
    title: String,
    value: String,
    titleEnabled: Boolean = true,
    valueEnabled: Boolean = true,
    onClick: () -> Unit
) {
    val density = LocalDensity.current
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 55.dp)
                .padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = title, color = if (titleEnabled) color_222222 else color_aaaaaa,
                fontSize = textDp(15, density)
            )
            Row(
                modifier = Modifier
                    .clickable(onClick = onClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = value,
                    modifier = Modifier.padding(end = 5.dp),
                    color = if (valueEnabled) color_parent_color else color_aaaaaa,
                    fontSize = textDp(15, density)
                )
                // The arrow has a null content description, so accessibility services skip it as
                // decoration.
                Image(painterResource(R.drawable.ic_plan_btn_arrow_right_gray), null)
            }
        }
        Divider(modifier = Modifier.fillMaxWidth(), color = color_ededed)
    }
}

/**
 * The preview renders only an empty MaterialTheme, with none of the screen's composables.
 */
@Preview(showBackground = true, heightDp = 800)
@Composable
fun PreviewScreen() {
    MaterialTheme {
    }
}
