/*
 * Base type for menu entries: a fixed title and value, and a changeable selection flag.
 */
package com.jalnozo.app.alarm.data.model

abstract class Menu {
    abstract val title: String
    abstract val value: Int
    abstract var isSelected: Boolean
}
