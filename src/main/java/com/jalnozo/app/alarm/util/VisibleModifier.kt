/*
 * Layout modifier that measures its content normally and always reports that size, but places the
 * content only while the predicate returns true, so hidden content still reserves its space.
 */
package com.jalnozo.app.alarm.util

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal data class VisibleModifier(
    private val isVisible: () -> Boolean
) : LayoutModifier {
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            // The predicate is read during placement, so when it returns false an empty gap of the
            // measured size is left.
            if (isVisible()) placeable.place(0, 0)
        }
    }
}
