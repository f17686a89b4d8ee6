/*
 * Declares a callback receiving a WheelView and the index of a clicked item.
 */
package com.jalnozo.app.vocatepsi.widget;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
