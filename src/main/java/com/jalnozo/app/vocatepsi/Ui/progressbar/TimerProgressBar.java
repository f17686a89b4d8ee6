/*
 * Turns a ProgressBar into a timer. A java.util.Timer task moves progress one step every 10 ms
 * until it reaches max in increasing mode or 0 in decreasing mode. The direction comes from a
 * styled attribute read once in the constructor. fire() resets progress to the start and calls
 * resume(); pause() and cancel() stop the task, and addProgress() shifts progress in the running
 * direction. Each tick runs on the timer thread and hands changes and completion to the listeners
 * through post(), so the listeners are called on the view's UI thread.
 */
package com.jalnozo.app.vocatepsi.Ui.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.Ui.timer.OnChangeTimerListener;
import com.jalnozo.app.vocatepsi.Ui.timer.OnCompleteTimerListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 타이머의 기능을 가진 Progress Bar
 */
public class TimerProgressBar extends ProgressBar {
    private TIMER_TYPE timerType;

    private OnChangeTimerListener changeTimerListener;
    private OnCompleteTimerListener completeTimerListener;

    /**
     * Reused for every tick and posted to the view's message queue so onChangeTimer runs on the UI
     * thread; the null check lets ticks run with no listener set.
     */
    private Runnable changeTimerListenerRunnable = new Runnable() {
        @Override
        public void run() {
            if (changeTimerListener != null) {
                changeTimerListener.onChangeTimer(TimerProgressBar.this);
            }
        }
    };

    private Runnable completeTimerListenerRunnable = new Runnable() {
        @Override
        public void run() {
            if (completeTimerListener != null) {
                completeTimerListener.onCompleteTimer(TimerProgressBar.this);
            }
        }
    };

    /**
     * The running tick task, or null when stopped; resume() uses it to refuse a second task, and
     * both cancel() and the finishing task clear it.
     */
    private TimerTask completeTimerTask;

    public TimerProgressBar(Context context) {
        this(context, null);
    }

    public TimerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public TimerProgressBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        timerType = TIMER_TYPE.DECREASE;// default.
        // Only index 0 of the styleable is read: a data value of 1 selects INCREASE, and any other
        // value, including an absent attribute, gives DECREASE.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerProgressBar, defStyle, 0);
        TypedValue value = new TypedValue();
        a.getValue(0, value);
        if (value.data == 1) {
            timerType = TIMER_TYPE.INCREASE;
        } else {
            timerType = TIMER_TYPE.DECREASE;
        }
        a.recycle();
    }

    public void fire() {
        if (timerType == TIMER_TYPE.INCREASE) {
            setProgress(0);
        } else {
            setProgress(getMax());
        }
        resume();
    }

    /**
     * Moves progress in the running direction, so a positive value brings the timer nearer its
     * end: when decreasing at 50, addProgress(10) gives 40.
     */
    public void addProgress(int progress) {
        if (timerType == TIMER_TYPE.INCREASE) {
            setProgress(getProgress() + progress);
        } else {
            setProgress(getProgress() - progress);
        }
    }

    public void resume() {
        // Returns early so at most one tick task runs at a time; calling resume() while running
        // does nothing.
        if (completeTimerTask != null) {
            return;
        }
        completeTimerTask = new TimerTask() {
            @Override
            public void run() {
                int progress = getProgress();
                int criteria = 0;
                if (timerType == TIMER_TYPE.INCREASE) {
                    criteria = getMax();
                    progress++;
                } else {
                    criteria = 0;
                    progress--;
                }
                setProgress(progress);
                post(changeTimerListenerRunnable);

                // Example with max 100, decreasing: fire() sets 100 and each tick removes 1, so
                // the 100th tick, about a second later, reaches 0 and completes.
                if ((timerType == TIMER_TYPE.INCREASE && progress >= criteria)
                        || (timerType == TIMER_TYPE.DECREASE && progress <= criteria)) {
                    // Inside the anonymous TimerTask this resolves to TimerTask.cancel() and stops
                    // only this task; the field is cleared only if no newer task has replaced it.
                    cancel();
                    if (completeTimerTask == this) {
                        completeTimerTask = null;
                    }
                    post(completeTimerListenerRunnable);
                }
            }
        };
        Timer timer = new Timer();
        // First tick after 10 ms, then every 10 ms; each resume() that starts a task creates its
        // own Timer.
        timer.schedule(completeTimerTask, 10L, 10);
    }

    public void pause() {
        cancel();
    }

    public void cancel() {
        // Reads the field once so that the null check and the cancel act on the same task even if
        // the tick thread clears the field meanwhile.
        TimerTask task = completeTimerTask;
        if (task != null) {
            task.cancel();
            completeTimerTask = null;
        }
    }

    public void setOnCompleteTimerListener(OnCompleteTimerListener completeTimerListener) {
        this.completeTimerListener = completeTimerListener;
    }

    public void setOnChangeTimerListener(OnChangeTimerListener changeTimerListener) {
        this.changeTimerListener = changeTimerListener;
    }

    private enum TIMER_TYPE {
        INCREASE, DECREASE
    }

}
