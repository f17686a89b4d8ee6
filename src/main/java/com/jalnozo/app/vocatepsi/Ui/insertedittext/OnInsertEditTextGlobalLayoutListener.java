/*
 * Runs as a global layout listener over several passes. Each pass finds the TextView by id in the
 * container and waits while it is missing or has zero width. The first usable pass rewrites the
 * text with a run of no-break spaces and keeps the run's offsets. A later pass, once the TextView
 * has a Layout, turns those offsets into pixels, adds up positions through the parents to the
 * container and adds an EditText of matching size there.
 */
package com.jalnozo.app.vocatepsi.Ui.insertedittext;

import android.text.InputType;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Turns the "|word|" part of a question TextView into a gap and lays an EditText (id 1) over it,
 * in the RelativeLayout container that holds the TextView. The first layout pass blanks the word
 * out; the next one, with the new text laid out, places the EditText and removes this listener.
 * A text without "|" marks gets the gap at its end.
 */
public class OnInsertEditTextGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final int EDIT_TEXT_ID = 1;
    /**
     * No line break is allowed between no-break spaces, so a gap that fits in one line is not
     * split across two.
     */
    private static final char BLANK = '\u00A0';

    private final ViewGroup container;
    private final int textViewId;
    private final int textColor;
    private TextView.OnEditorActionListener editorActionListener;
    private OnInsertEditTextSetListener setListener;

    /**
     * -1 means the gap has not been made yet; onGlobalLayout uses this to tell the first pass from
     * later ones.
     */
    private int blankStart = -1;
    private int blankEnd = -1;

    public OnInsertEditTextGlobalLayoutListener(ViewGroup container, int textViewId, int textColor) {
        this.container = container;
        this.textViewId = textViewId;
        this.textColor = textColor;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        this.editorActionListener = listener;
    }

    public void setOnInsertEditTextSetListener(OnInsertEditTextSetListener listener) {
        this.setListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        TextView textView = (TextView) container.findViewById(textViewId);
        // Not laid out yet; a later layout pass calls back.
        if (textView == null || textView.getWidth() == 0) {
            return;
        }
        if (blankStart < 0) {
            makeGap(textView);
            // The text change needs a new layout pass, which calls this listener again to place
            // the EditText.
            textView.requestLayout();
            return;
        }
        Layout layout = textView.getLayout();
        if (layout == null) {
            return;
        }
        // Removed before inserting, so the layout pass caused by adding the EditText does not
        // insert a second one.
        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        insertEditText(textView, layout);
    }

    private void makeGap(TextView textView) {
        String text = textView.getText().toString();
        int open = text.indexOf('|');
        int close = open < 0 ? -1 : text.indexOf('|', open + 1);
        // Example: "I |ran| home" gives open 2, close 6 and wordLength 3, so the gap is max(6, 8)
        // = 8 spaces. The text becomes "I " + gap + " home", with blankStart 2 and blankEnd 10.
        int wordLength = close > open ? close - open - 1 : 0;
        StringBuilder gap = new StringBuilder();
        for (int i = 0; i < Math.max(6, wordLength * 2 + 2); i++) {
            gap.append(BLANK);
        }
        // With no "|" or only one, close is -1 or open and close are both -1, so a 6-space gap is
        // appended after a space.
        if (close > open) {
            text = text.substring(0, open) + gap + text.substring(close + 1);
            blankStart = open;
        } else {
            text = text + " ";
            blankStart = text.length();
            text = text + gap;
        }
        blankEnd = blankStart + gap.length();
        textView.setText(text);
    }

    private void insertEditText(TextView textView, Layout layout) {
        int line = layout.getLineForOffset(blankStart);
        float startX = layout.getPrimaryHorizontal(blankStart);
        // When the gap wraps onto the next line, the width stops at the right edge of the gap's
        // first line.
        float endX = layout.getLineForOffset(blankEnd) == line
                ? layout.getPrimaryHorizontal(blankEnd) : layout.getLineRight(line);

        // The gap's place inside the container.
        int left = textView.getTotalPaddingLeft() - textView.getScrollX() + (int) startX;
        int top = textView.getTotalPaddingTop() - textView.getScrollY() + layout.getLineTop(line);
        // The TextView must be inside the container, or the walk reaches a non-View parent and the
        // cast fails. The container's own scroll is not subtracted, since the margins are set in
        // its content space.
        for (View v = textView; v != container; v = (View) v.getParent()) {
            left += v.getLeft();
            top += v.getTop();
            if (v.getParent() != container) {
                left -= ((View) v.getParent()).getScrollX();
                top -= ((View) v.getParent()).getScrollY();
            }
        }

        // A floor of 48 dp, so a short gap still gives a usable field.
        int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                textView.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                Math.max(minWidth, (int) (endX - startX)), layout.getLineBottom(line) - layout.getLineTop(line));
        // RelativeLayout places a child at its padding plus margin, so padding is taken off here.
        // The container must be a RelativeLayout for these params to apply.
        lp.leftMargin = left - container.getPaddingLeft();
        lp.topMargin = top - container.getPaddingTop();

        EditText editText = new EditText(container.getContext());
        editText.setId(EDIT_TEXT_ID);
        editText.setLayoutParams(lp);
        editText.setPadding(0, 0, 0, 0);
        editText.setSingleLine(true);
        editText.setGravity(Gravity.CENTER);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setTextColor(textColor);
        // Copied in pixels, so the typed answer matches the question's text size.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        editText.setOnEditorActionListener(editorActionListener);

        // On true the EditText is never added and onInsertEditTextDoneSet is not called.
        if (setListener != null && setListener.onInsertEditTextWillSet(editText)) {
            return;
        }
        container.addView(editText);
        if (setListener != null) {
            setListener.onInsertEditTextDoneSet(editText);
        }
    }
}
