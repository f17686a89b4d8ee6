/*
 * Darkens a view's look while it is pressed by tinting the background of a chosen layout. The
 * static method attaches a touch listener that sets the tint on press and clears it on release or
 * cancel. The instance form finds the layout in the Activity it was built with.
 */
package com.jalnozo.app.vocatepsi.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * View 관련 유틸리티 메소드.
 */
public class ViewAttrUtil {

    /**
     * 버튼을 로딩 없이 누를 때 변화가 오게 한다.
     * @param clickTarget
     * @param layoutResId
     * @param inflatedLayout
     */
    public static void applyDarkPressedState(View clickTarget, int layoutResId, View inflatedLayout) {
        final View targetLayout = inflatedLayout.findViewById(layoutResId);
        // A layout with no background gets no listener at all.
        if (targetLayout.getBackground() == null)
            return;

        clickTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Drawable background = targetLayout.getBackground();
                    // mutate gives this view its own drawable state, so the tint does not spread
                    // to other views that share the same resource.
                    Drawable backgroundMutate = background.mutate();
                    backgroundMutate = backgroundMutate != null ? backgroundMutate : background;
                    backgroundMutate.setColorFilter(0xff888888, PorterDuff.Mode.MULTIPLY);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Both UP and CANCEL clear the filter, so a drag out of the view that the
                    // system cancels does not leave it dark.
                    targetLayout.getBackground().clearColorFilter();
                }
                targetLayout.invalidate();
                // Returning false leaves the event unconsumed, so the target's own click handling
                // still runs.
                return false;
            }
        });
    }

    private Activity activity;

    /**
     * ViewAttrUtil 생성자
     *
     * @param activity
     */
    public ViewAttrUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 버튼을 로딩 없이 누를 때 변화가 오게 한다.
     * @param clickTarget
     * @param layoutResId
     */
    public void applyDarkPressedState(View clickTarget, int layoutResId) {
        // The view found in the activity is searched again for the same id, and View.findViewById
        // matches the view itself.
        applyDarkPressedState(clickTarget, layoutResId, this.activity.findViewById(layoutResId));
    }
}
