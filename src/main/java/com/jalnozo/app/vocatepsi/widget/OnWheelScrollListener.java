/*
 * Declares callbacks for when scrolling of a WheelView starts and finishes.
 */
package com.jalnozo.app.vocatepsi.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
