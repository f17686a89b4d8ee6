/*
 * PlanTheme wraps content in MaterialTheme with this package's palette, Typography and Shapes.
 */
package com.jalnozo.app.alarm.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

private val DarkColorPalette = darkColors(
    primary = Purple200,
    primaryVariant = Purple700,
    secondary = Teal200
)

/**
 * Sets only the primary, primaryVariant and secondary slots, and keeps the primaryVariant and
 * secondary values of the dark palette; the other slots take lightColors defaults.
 */
private val LightColorPalette = lightColors(
    primary = Purple500,
    primaryVariant = Purple700,
    secondary = Teal200
)

@Composable
fun PlanTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    val colors = LightColorPalette

    // Typography and Shapes here are this package's top-level vals, which shadow the Material
    // classes of the same names.
    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
