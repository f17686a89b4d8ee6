/*
 * Supplies wheel items as bold, centred, single-line TextViews showing each array element's
 * toString, blank for null elements and for the empty slots beyond the ends. Views handed back as
 * convertView are reused when they are TextViews. setTextSize notifies registered observers, so a
 * wheel can rebind its items at the new size.
 */
package com.jalnozo.app.vocatepsi.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each item of an array as a centred line of text on a wheel.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private static final int DEFAULT_TEXT_SIZE = 18;

    private final Context context;
    private final T[] items;
    private int textSize = DEFAULT_TEXT_SIZE;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        // The array is held as given; the item count is read from its length on each call.
        this.items = items;
    }

    /** Text size of the items, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Registered observers, such as WheelView's, rebind their items with the new size.
        observable.notifyChanged();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView);
        // The index must lie in 0..length-1; WheelView checks this before asking, and asks for an
        // empty item otherwise.
        T item = items[index];
        view.setText(item == null ? "" : item.toString());
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView);
        view.setText("");
        return view;
    }

    private TextView getTextView(View convertView) {
        // The style is reapplied on every call, so reused views also pick up the current text
        // size.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8 dp in pixels for the screen's density: 16 px at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextColor(0xFF111111);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
