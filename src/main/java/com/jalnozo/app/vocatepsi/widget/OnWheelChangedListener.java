/*
 * Declares a callback receiving a WheelView with its old and new values.
 */
package com.jalnozo.app.vocatepsi.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
