/*
 * Describes one selectable alarm sound, usable wherever a Menu entry is.
 */
package com.jalnozo.app.alarm.data.model

data class Sound (
    override val title: String,
    override val value : Int,
    val soundRes : Int = 0,
    override var isSelected : Boolean = false
): Menu()
