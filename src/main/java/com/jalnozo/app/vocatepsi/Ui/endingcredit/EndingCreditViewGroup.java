/*
 * Animates words as floating credits. push() builds a single-line TextView with a random size and
 * colour and measures it to learn its width. It then places it at a random x on the bottom edge,
 * adds it and starts a six-second rise to just above the top while alpha falls to 0.2. When the
 * animation ends the view is removed.
 */
package com.jalnozo.app.vocatepsi.Ui.endingcredit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Ending credits: each pushed word enters at the bottom at a random place across the width, rises
 * to the top while fading out, and is removed.
 */
public class EndingCreditViewGroup extends FrameLayout {

    private static final long RISE_TIME_MS = 6000;
    private static final int[] COLORS = {0xFFFFFFFF, 0xFFFDD901, 0xFF9FE3FF, 0xFFFFB3C7};

    private final Random random = new Random();

    public EndingCreditViewGroup(Context context) {
        super(context);
    }

    public EndingCreditViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndingCreditViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void push(String word) {
        final TextView text = new TextView(getContext());
        text.setText(word);
        // nextInt(12) gives 0 to 11, so sizes run from 16 to 27 sp.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 + random.nextInt(12));
        text.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        text.setSingleLine();
        text.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Example: a 400 px wide group and a 120 px word give x from 0 to 279, so the word fits. A
        // word wider than the group, or a group not laid out yet, leaves 1, so x is 0.
        int freeWidth = Math.max(1, getWidth() - text.getMeasuredWidth());
        text.setTranslationX(random.nextInt(freeWidth));
        // Starting at the full height puts the word's top on the bottom edge; before layout the
        // height is 0 and the word starts at the top.
        text.setTranslationY(getHeight());
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        // Ending at minus the measured height carries the word just past the top edge.
        text.animate()
                .translationY(-text.getMeasuredHeight())
                .alpha(0.2f)
                .setDuration(RISE_TIME_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Posting moves the removal out of the animator's callback to a later turn
                        // of the main loop.
                        post(() -> removeView(text));
                    }
                });
    }
}
