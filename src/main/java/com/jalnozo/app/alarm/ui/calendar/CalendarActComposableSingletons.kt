/*
 * Holds one cached composable lambda. It draws a full-width Box around CalendarList, passing a new
 * CalendarViewModel and two no-op callbacks.
 */
package com.jalnozo.app.alarm.ui.calendar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

object `ComposableSingletons$CalendarActKt` {
    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(-1453396205, false,
    @Composable { Box(Modifier.fillMaxWidth()) {
        // Because the view model is built inline rather than remembered, each run of this lambda
        // makes a fresh CalendarViewModel.
        CalendarList(
            CalendarViewModel(),
            {},
            {}
        )
    } }) as @Composable () -> Unit
}
