package com.jalnozo.app.vocatepsi.Ui.insertedittext;

import android.widget.EditText;

/**
 * Told about the EditText that OnInsertEditTextGlobalLayoutListener puts over the gap.
 */
public interface OnInsertEditTextSetListener {

    /** Before it is added; returning true keeps it out. */
    boolean onInsertEditTextWillSet(EditText editText);

    /** After it is added to the container, with its RelativeLayout.LayoutParams set. */
    void onInsertEditTextDoneSet(EditText editText);
}
