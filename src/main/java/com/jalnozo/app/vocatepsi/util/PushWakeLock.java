package com.jalnozo.app.vocatepsi.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the CPU (and the screen) briefly when a push arrives, so its notification is shown at once.
 * The lock releases itself after a few seconds.
 */
public class PushWakeLock {

    private static final long WAKE_TIME_MS = 10000;

    private static PowerManager.WakeLock sCpuWakeLock;

    public static void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null && sCpuWakeLock.isHeld())
            return;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "vocatepsi:push");
        sCpuWakeLock.acquire(WAKE_TIME_MS);
    }
}
