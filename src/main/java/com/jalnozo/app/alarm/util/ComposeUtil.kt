package com.jalnozo.app.alarm.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * A text size given in dp, so the user's font scale does not change it.
 */
fun textDp(value: Int, density: Density): TextUnit = with(density) { value.dp.toSp() }

@JvmName("intTextDp")
fun Int.textDp(density: Density): TextUnit = textDp(this, density)

/**
 * "RRGGBB", "AARRGGBB", with or without a leading '#'.
 */
fun color(hex: String): Color = Color(android.graphics.Color.parseColor("#" + hex.removePrefix("#")))

@JvmName("stringColor")
fun String.color(): Color = color(this)
