/*
 * Empty class with no members; nothing in the shown code refers to it.
 */
package com.jalnozo.app.vocatepsi;

public class DataBindingTriggerClass {
}
