/*
 * Concrete Menu entry; it starts unselected unless a flag is given.
 */
package com.jalnozo.app.alarm.data.model

data class MenuItem(
    override val title: String,
    override val value: Int,
    override var isSelected: Boolean = false
) : Menu()
