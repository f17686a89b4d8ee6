/*
 * Passes vertical scroll state to one listener. report() runs when the listener is set, after each
 * scroll and after each layout, so the listener is current from the start and when the content
 * height changes.
 */
package com.jalnozo.app.vocatepsi.Ui.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical panel that reports its scroll position (y, height, content height) on each scroll and
 * layout.
 */
public class LockableScrollView extends ScrollView implements Lockable {

    private OnScrollChangedListener listener;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
        // Reports at once; before the first layout all values are 0.
        report();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        report();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        report();
    }

    private void report() {
        if (listener != null) {
            // A ScrollView holds at most one direct child, whose height is the content height; 0
            // when empty. Example: scrollY 700, height 300, content 1000 means the bottom is
            // reached.
            int contents = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
            listener.onScrollChanged(getScrollY(), getHeight(), contents);
        }
    }
}
