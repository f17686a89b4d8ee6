/*
 * Callback run when a TimerProgressBar's timer reaches its end.
 */
package com.jalnozo.app.vocatepsi.Ui.timer;

import com.jalnozo.app.vocatepsi.Ui.progressbar.TimerProgressBar;

public interface OnCompleteTimerListener {
    void onCompleteTimer(TimerProgressBar progressBar);
}
