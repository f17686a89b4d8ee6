/*
 * Keeps two reusable composable lambdas: the first shows a Korean prompt asking for a study name,
 * at size 15 converted through the current density, in Color_d7d7d7; the second draws nothing.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import com.jalnozo.app.alarm.ui.theme.Color_d7d7d7
import com.jalnozo.app.alarm.util.textDp

object ComposableSingletonsAlarmActKt {
    internal val lambda_1: @Composable (() -> Unit) = @Composable {
        val density = LocalDensity.current
        val textSize = textDp(15, density)

        Text(
            text = "학습명을 입력해주세요.",
            fontSize = textSize,
            color = Color_d7d7d7
        )
    }

    internal val lambda_2: @Composable (() -> Unit) = @Composable {
    }

}
