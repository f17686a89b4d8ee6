/*
 * Callback run on each timer tick of a TimerProgressBar.
 */
package com.jalnozo.app.vocatepsi.Ui.timer;

import com.jalnozo.app.vocatepsi.Ui.progressbar.TimerProgressBar;

public interface OnChangeTimerListener {

	void onChangeTimer(TimerProgressBar timerProgressBar);
}
