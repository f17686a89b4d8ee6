/*
 * Presents a SlidingDrawer as an on/off switch. The constructor builds the drawer's handle and
 * content children itself and takes the handle background from a styled attribute, and isOn()
 * reports the closed drawer as on. Registering an OnSwitchChangeListener installs drawer open and
 * close listeners that both forward to it.
 */
package com.jalnozo.app.vocatepsi.Ui.switchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jalnozo.app.vocatepsi.R;

/**
 *
 * 스위치 기능을 가진 SlidingDrawer
 */
public class SwitchView extends SlidingDrawer {

    private OnSwitchChangeListener onSwitchChangeListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.SwitchView);
        // -1 marks a missing attribute, and in that case the handle gets no background resource.
        int handle = a.getResourceId(0, -1);
        a.recycle();

        TextView tvHandle = new TextView(context);
        // The handle and content children get the fixed ids R.id.handle and R.id.content.
        tvHandle.setId(R.id.handle);
        if (handle != -1) {
            tvHandle.setBackgroundResource(handle);
        }
        this.addView(tvHandle, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View content = new View(context);
        content.setId(R.id.content);
        this.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public OnSwitchChangeListener getOnSwitchChangeListener() {
        return onSwitchChangeListener;
    }

    /**
     * Replaces any drawer open or close listeners set elsewhere; passing null removes both, so
     * notifyChanged() does not run without a listener.
     */
    public void setOnSwitchChangeListener(
            OnSwitchChangeListener onSwitchChangeListener) {
        this.onSwitchChangeListener = onSwitchChangeListener;

        if (onSwitchChangeListener != null) {
            this.setOnDrawerOpenListener(new OnDrawerOpenListener() {
                @Override
                public void onDrawerOpened() {
                    notifyChanged();
                }
            });
            this.setOnDrawerCloseListener(new OnDrawerCloseListener() {
                @Override
                public void onDrawerClosed() {
                    notifyChanged();
                }
            });
        } else {
            this.setOnDrawerOpenListener(null);
            this.setOnDrawerCloseListener(null);
        }
    }

    private void notifyChanged() {
        onSwitchChangeListener.onSwitchChanged(this);
    }

    /**
     * On means closed, so an opened drawer reads as off.
     */
    public boolean isOn() {
        return !isOpened();
    }

    public static abstract class OnSwitchChangeListener {
        public abstract void onSwitchChanged(SwitchView switchView);
    }

}
