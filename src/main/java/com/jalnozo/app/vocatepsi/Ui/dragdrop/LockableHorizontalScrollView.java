/*
 * Passes horizontal scroll state to one listener. report() is called when the listener is set,
 * after each scroll and after each layout, so the listener gets a value at once and a new one when
 * the content width changes.
 */
package com.jalnozo.app.vocatepsi.Ui.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal panel that reports its scroll position (x, width, content width) on each scroll and
 * layout.
 */
public class LockableHorizontalScrollView extends HorizontalScrollView implements Lockable {

    private OnScrollChangedListener listener;

    public LockableHorizontalScrollView(Context context) {
        super(context);
    }

    public LockableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
        // Reports at once, so a new listener does not wait for the first scroll; before the first
        // layout all three values are 0.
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
            // A HorizontalScrollView holds at most one direct child, so its width is the content
            // width; an empty panel reports 0. Example: scrollX 600, width 300, content 900 means
            // the panel is scrolled to its right end.
            int contents = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
            listener.onScrollChanged(getScrollX(), getWidth(), contents);
        }
    }
}
