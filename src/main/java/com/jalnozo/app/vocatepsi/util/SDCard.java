/*
 * Static helpers over primary external storage: its absolute path, its mount state, and its free
 * space in bytes from StatFs.
 */
package com.jalnozo.app.vocatepsi.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 외장 메모리 정보 반환.
 */
public class SDCard {
    public static String getAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getState() {
        return Environment.getExternalStorageState();
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(getState());
    }

    public static long getAvilable() {
        StatFs stat = new StatFs(getAbsolutePath());
        long block = stat.getBlockSize();
        // Free space is block size times available blocks, so 4,096-byte blocks with 1,000
        // available give 4,096,000 bytes.
        return block * stat.getAvailableBlocks();
    }
}
