/*
 * Builds the sheet's content: a title, an embedded android.widget.TimePicker, and a cancel and
 * confirm row. The chosen time lives in the local picked pair. Wheel moves write it through the
 * widget's listener, and the update block resets it together with the widget while isVisible is
 * true. Confirm passes its value at tap time to onPicked, while cancel ignores it.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.jalnozo.app.alarm.ui.theme.color_212121
import com.jalnozo.app.alarm.ui.theme.color_ededed
import com.jalnozo.app.alarm.ui.theme.color_parent_color
import com.jalnozo.app.alarm.util.textDp

/**
 * The time sheet: the platform time picker, "취소" (onDismiss) and "확인" (onPicked with hour and
 * minute). It stays composed while hidden, since the sheet needs its height to open, and is set to
 * hour:minute each time the sheet is shown.
 */
@Composable
fun TimePicker(
    isVisible: Boolean,
    hour: Int,
    minute: Int,
    onPicked: (Pair<Int, Int>) -> Unit,
    onDismiss: () -> Unit
) {
    val density = LocalDensity.current
    // remember has no key, so hour and minute seed picked only on first composition; later values
    // reach it through the update block.
    var picked by remember { mutableStateOf(Pair(hour, minute)) }
    // Only the top corners are rounded, by 20dp, for a panel rising from the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
    ) {
        Text(
            text = "시간 설정",
            modifier = Modifier.padding(start = 24.dp, top = 20.dp),
            color = color_212121,
            fontSize = textDp(18, density),
            fontWeight = FontWeight.Bold
        )
        AndroidView(
            factory = { context ->
                android.widget.TimePicker(context).apply {
                    // The wheels show 12 hours with AM/PM, yet hour still reads and writes 0–23,
                    // so 3 PM arrives as 15.
                    setIs24HourView(false)
                    // Installed once in factory; every wheel change overwrites picked, so confirm
                    // sends what the wheels last showed.
                    setOnTimeChangedListener { _, h, m -> picked = Pair(h, m) }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = {
                if (isVisible) {
                    it.hour = hour
                    it.minute = minute
                    // Set directly so picked equals hour:minute without depending on the widget's
                    // change callback.
                    picked = Pair(hour, minute)
                }
            }
        )
        // Both boxes take weight 1f, so each fills half of the row's width.
        Row(modifier = Modifier.fillMaxWidth().height(55.dp)) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(55.dp)
                    .background(color_ededed)
                    .clickable(onClick = onDismiss),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "취소", color = color_212121, fontSize = textDp(18, density))
            }
            // The lambda reads picked when tapped, not when composed, so a wheel change needs no
            // recomposition to be sent.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(55.dp)
                    .background(color_parent_color)
                    .clickable { onPicked(picked) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "확인", color = Color.White,
                    fontSize = textDp(18, density),
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
