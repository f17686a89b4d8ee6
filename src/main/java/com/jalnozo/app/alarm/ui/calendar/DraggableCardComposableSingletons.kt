/*
 * Caches one composable lambda that renders DraggableItemView with fixed inputs: a plain Modifier,
 * an Alarm whose numeric fields are all zero plus an empty string, four false flags, a 0.0f value,
 * and five no-op callbacks.
 */
package com.jalnozo.app.alarm.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import com.jalnozo.app.alarm.data.model.Alarm

object `ComposableSingletons$DraggableCardKt` {
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(-332113753, false,
    @Composable { DraggableItemView(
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
    }) as @Composable () -> Unit
}
