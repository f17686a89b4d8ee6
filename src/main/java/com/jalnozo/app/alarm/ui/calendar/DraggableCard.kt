/*
 * Draws one alarm as a swipeable list row. A card sits on top of a delete image at the right edge.
 * A left swipe asks the caller to reveal the row and a right swipe asks it to collapse. The caller
 * owns every state flag (revealed, edit, switch, checked) and passes it back in. From those flags
 * one transition animates the card's offset, tint and elevation. Edit mode hides the swipe offset
 * and the switch and shows a checkbox instead, and a preview renders a zeroed alarm.
 */
package com.jalnozo.app.alarm.ui.calendar

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.jalnozo.app.alarm.R
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuEnum
import com.jalnozo.app.alarm.data.model.MenuModel
import com.jalnozo.app.alarm.ui.theme.PlanTheme
import com.jalnozo.app.alarm.ui.theme.color_222222
import com.jalnozo.app.alarm.ui.theme.color_757575
import com.jalnozo.app.alarm.ui.theme.color_bbbbbb
import com.jalnozo.app.alarm.ui.theme.color_e8e8e8
import com.jalnozo.app.alarm.ui.theme.color_parent_color
import com.jalnozo.app.alarm.ui.theme.color_parent_second_color
import com.jalnozo.app.alarm.util.textDp
import kotlin.math.roundToInt

/**
 * Duration in milliseconds for the tween used by all three card animations, so offset, tint and
 * elevation move in step.
 */
const val ANIMATION_DURATION = 500

/**
 * Threshold compared against the raw dragAmount of each horizontal drag event: negated for a left
 * swipe and used as is for a right swipe.
 */
const val MIN_DRAG_AMOUNT = 6

/**
 * Stateless row: it only reports gestures and toggles through the callbacks and never changes
 * isRevealed, isEdit, isSwitch or isChecked itself. The caller must feed the new values back for
 * the card to move or recolour. cardOffset is the distance, in pixels, that the card slides left
 * when revealed.
 */
@Composable
fun DraggableItemView(
    modifier: Modifier,
    item: Alarm,
    isRevealed: Boolean,
    isEdit: Boolean,
    isSwitch: Boolean,
    isChecked: Boolean,
    cardOffset: Float,
    onExpand: () -> Unit,
    onCollapse: () -> Unit,
    onSwichChange: (isChecked: Boolean) -> Unit,
    onCheckedChange: (isChecked: Boolean) -> Unit,
    onDeleteEvent: () -> Unit

) {
    // One shared transition drives the colour, offset and elevation values below. The three value
    // lambdas read the current parameters, so any change to isRevealed, isEdit or isChecked
    // retargets them together.
    val transition = updateTransition(
        transitionState = remember {
            // Remembered once, so the transition starts in isRevealed and is immediately aimed at
            // its opposite on first composition.
            MutableTransitionState(isRevealed).apply { targetState = !isRevealed }
        },
        label = "cardTransition"
    )
    // Tints the row when it is revealed outside edit mode, or when it is checked in edit mode;
    // otherwise it stays white.
    val cardBgColor by transition.animateColor(
        transitionSpec = { tween(ANIMATION_DURATION) },
        label = "cardBgColorTransition"
    ) {
        if ((isRevealed && !isEdit) || isChecked) color_parent_color.copy(alpha = 0.12f) else Color.White
    }
    // Revealed outside edit mode gives -cardOffset. For example, cardOffset 180f slides the card
    // to x = -180 px. Edit mode or collapsed gives 0.
    val offsetTransition by transition.animateFloat(
        transitionSpec = { tween(ANIMATION_DURATION) },
        label = "cardOffsetTransition"
    ) {
        if (isRevealed && !isEdit) -cardOffset else 0f
    }
    // Raises the card only while it is swiped open, so it casts a shadow over the uncovered delete
    // image.
    val cardElevation by transition.animateDp(
        transitionSpec = { tween(ANIMATION_DURATION) },
        label = "cardElevation"
    ) {
        if (isRevealed && !isEdit) 40.dp else 0.dp
    }

    // Children stack in declaration order: the delete image first, then the card drawn over it.
    // The image is only exposed once the card slides left.
    Box(modifier = modifier.background(Color.Transparent)) {
        // Fixed 65 dp wide and pinned to the right edge at full row height; tapping it calls
        // onDeleteEvent.
        Image(
            painter = painterResource(id = R.drawable.ic_plan_btn_gesture_del),
            contentDescription = null,
            modifier = Modifier
                .width(65.dp)
                .fillMaxHeight()
                .align(Alignment.CenterEnd)
                //삭제버튼.
                .clickable(onClick = onDeleteEvent)
        )
        // At least 116 dp tall. The offset is applied in the layout phase from the animated float,
        // rounded to whole pixels, and only on the x axis.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 116.dp)
                .offset {
                    IntOffset(
                        offsetTransition.roundToInt(),
                        0
                    )
                }
                .pointerInput(Unit) {
                    // Every drag event calls a callback, so one gesture can fire them many times.
                    // A dragAmount of 6 px or more to the left expands, 6 px or more to the right
                    // collapses, and smaller moves do nothing. For example, -12 expands, 3 does
                    // nothing, and 10 collapses.
                    detectHorizontalDragGestures { _, dragAmount ->
                        when {
                            dragAmount <= -MIN_DRAG_AMOUNT -> onExpand()
                            dragAmount >= MIN_DRAG_AMOUNT -> onCollapse()
                        }
                    }
                },
            shape = RoundedCornerShape(0.dp),
            backgroundColor = Color.White,
            elevation = cardElevation
        ) {
            // The tint is painted on this inner row, not as the Card background, so the Card's
            // white shows beneath a translucent tint.
            Row(
                modifier = Modifier
                    .background(cardBgColor)
                    .padding(horizontal = 25.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                //편집모드 체크박스.
                if (isEdit) {
                    // Present only in edit mode. It forwards the new checked value to the caller;
                    // the checked state itself comes from isChecked.
                    Checkbox(
                        checked = isChecked,
                        onCheckedChange = { onCheckedChange(it) },
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 15.dp),
                        colors = CheckboxDefaults.colors(checkedColor = color_parent_color)
                    )
                }
                //텍스트 컬럼.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .background(Color.Transparent)
                        .padding(top = 25.dp, bottom = 19.dp)
                ) {
                    // Hour below 12 picks the first period label, so timeHour 11 gives the first
                    // label and 12 gives the second. Colours throughout dim to grey when isSwitch
                    // is off.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        //오전 오후표기.
                        Text(
                            text = if (item.timeHour < 12) "오전" else "오후",
                            modifier = Modifier.padding(end = 8.dp),
                            color = if(isSwitch) color_222222 else color_bbbbbb,
                            fontSize = textDp(14, LocalDensity.current)
                        )
                        // Time text comes from MenuModel.getTimeTitle with the hour, the minute
                        // and false.
                        Text(
                            text = MenuModel.getTimeTitle(item.timeHour, item.timeMinute, false),
                            color = if(isSwitch) color_222222 else color_bbbbbb,
                            fontSize = textDp(30, LocalDensity.current)
                        )
                    }
                    // Minimum intrinsic height lets the divider's fillMaxHeight match the text
                    // height instead of stretching.
                    Row(modifier = Modifier.height(IntrinsicSize.Min).padding(top = 13.dp)) {
                        //반복요일선택문구
                        Text(
                            text = MenuModel.getMenuValueToTitle(MenuEnum.REPEAT_DAY, item.repeatDay),
                            color = if(isSwitch) color_parent_color else color_bbbbbb,
                            fontSize = textDp(12, LocalDensity.current)
                        )
                        // The divider and the interval text appear together. With repeatTime 0 the
                        // divider is skipped and the interval text is empty, leaving only the
                        // repeat-day text.
                        if(item.repeatTime != 0) Divider(
                            modifier = Modifier.fillMaxHeight()
                                .padding(horizontal = 10.dp)
                                .width(1.dp)
                        )
                        // A non-zero repeatTime is turned into a title through MenuModel and
                        // suffixed with the interval word.
                        Text(
                            text = if(item.repeatTime == 0) "" else "${MenuModel.getMenuValueToTitle(MenuEnum.REPEAT_TIME, item.repeatTime)}마다",
                            color = if(isSwitch) color_parent_color else color_bbbbbb,
                            fontSize = textDp(12, LocalDensity.current)
                        )
                    }
                    // getOrNull keeps an out-of-range studyType from throwing; the bracketed part
                    // then shows the title of the matching STUDY_ITEMS entry.
                    Text(
                        text = "[${MenuModel.STUDY_ITEMS.getOrNull(item.studyType)?.title}] ${item.studyContent}",
                        modifier = Modifier.padding(top = 10.dp),
                        color = if(isSwitch) color_757575 else color_bbbbbb,
                        fontSize = textDp(12, LocalDensity.current)
                    )
                }
                //편집모드 아닐 때 스위치.
                if (!isEdit) {
                    // Shown only outside edit mode. Its position reflects isSwitch, and a toggle
                    // is forwarded through onSwichChange.
                    Switch(
                        checked = isSwitch,
                        onCheckedChange = { onSwichChange(it) },
                        modifier = Modifier.padding(top = 20.dp),
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = color_parent_color,
                            checkedTrackColor = color_parent_second_color,
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = color_e8e8e8
                        )
                    )
                }
            }
        }
    }
}

/**
 * Renders the row with an all-zero alarm and every flag false: collapsed, not in edit mode, switch
 * off, so all text is grey and the time is hour 0.
 */
@Preview
@Composable
fun PreviewCard() {
    // Wrapped in the app theme so the preview uses the same theme setup as the app.
    PlanTheme {
        // Arguments are positional in parameter order, and all six callbacks are no-ops.
        DraggableItemView(
            Modifier,
            Alarm(0L, 0, 0, 0, 0, 0, 0, 0, 0, ""),
            false,
            false,
            false,
            false,
            0.0f,
            { },
            { },
            { },
            { },
            { },
        )
    }
}
