/*
 * Holds the app's Compose color values: fixed Material palette colors used by Theme.kt,
 * reassignable parent and card colors, and fixed named shades.
 */
package com.jalnozo.app.alarm.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
/**
 * Declared var so other code can reassign it, and CardExpandedBackgroundColor reads the new value
 * at its next access. As a plain property, not Compose state, a change does not by itself
 * recompose UI that is already shown.
 */
var color_parent_color = Color(0xFFFF8269)
var color_parent_second_color = Color(0xFFFA915A)
var cardCollapsedBackgroundColor = Color(0xFFFFFFFF)

// Derived from the current parent color on every read
val CardExpandedBackgroundColor: Color
    get() = color_parent_color.copy(alpha = 0.12f)

/**
 * Each name repeats the RGB digits of its value, and all of these colors are fully opaque.
 */
val color_212121 = Color(0xFF212121)
val color_bbbbbb = Color(0xFFBBBBBB)
val color_222222 = Color(0xFF222222)
val color_aaaaaa = Color(0xFFAAAAAA)
val color_ededed = Color(0xFFEDEDED)
val color_333333 = Color(0xFF333333)
val color_888888 = Color(0xFF888888)
val color_d7d7d7 = Color(0xFFD7D7D7)
val color_8b8b8b = Color(0xFF8B8B8B)
val color_cbcbcb = Color(0xFFCBCBCB)
val color_757575 = Color(0xFF757575)
val color_e8e8e8 = Color(0xFFE8E8E8)
val color_1a1a1a = Color(0xFF1A1A1A)
