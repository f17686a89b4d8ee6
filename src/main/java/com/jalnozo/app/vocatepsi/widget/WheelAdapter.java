/*
 * Declares a text item source: item count, item text by index, maximum length.
 */
package com.jalnozo.app.vocatepsi.widget;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
