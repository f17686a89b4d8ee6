/*
 * Gives dialogs built on this class a shared touch listener that darkens a touched view's
 * background while the finger is down and clears the tint on release or cancel.
 */
package com.jalnozo.app.vocatepsi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the app's simple dialogs. OTL darkens the touched view's background while it is pressed,
 * as ViewAttrUtil does for screens.
 */
public class BaseSimpleDialog extends Dialog {

    protected View.OnTouchListener OTL = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Drawable background = v.getBackground();
            // Views without a background are left untouched, and the event still goes on to their
            // own handling.
            if (background == null)
                return false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // mutate() gives this view its own drawable state, so the tint does not reach
                // other views sharing the drawable; MULTIPLY by 0x88 grey turns a white pixel into
                // 0x888888.
                background.mutate().setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                background.clearColorFilter();
            }
            v.invalidate();
            // Returning false lets the view's click handling still receive the events.
            return false;
        }
    };

    public BaseSimpleDialog(Context context) {
        super(context);
    }
}
