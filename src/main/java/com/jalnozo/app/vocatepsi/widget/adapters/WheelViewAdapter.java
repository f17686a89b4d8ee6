/*
 * Declares a source of item views for a wheel, taking reusable convertView arguments, plus an
 * empty-item view, a count, and DataSetObserver registration for data changes.
 */
package com.jalnozo.app.vocatepsi.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    int getItemsCount();
}
