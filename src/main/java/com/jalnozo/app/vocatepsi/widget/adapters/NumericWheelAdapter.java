package com.jalnozo.app.vocatepsi.widget.adapters;

import android.content.Context;

/**
 * Shows the whole numbers from min to max, item 0 being min.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<String> {

    public NumericWheelAdapter(Context context, int min, int max) {
        super(context, labels(min, max));
    }

    private static String[] labels(int min, int max) {
        String[] labels = new String[Math.max(0, max - min + 1)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(min + i);
        }
        return labels;
    }
}
