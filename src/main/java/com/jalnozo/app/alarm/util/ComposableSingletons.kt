package com.jalnozo.app.alarm.util

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable

/**
 * Because this is an internal var, code in this module can replace the default snackbar content.
 */
object `ComposableSingletons$ComposeUtilKt` {
    // Default snackbar content: renders the given data with a plain Snackbar
    internal var `lambda-1`: @Composable (SnackbarData) -> Unit = { it: SnackbarData ->
        Snackbar(it)
    }
}
