package com.jalnozo.app.vocatepsi.Ui.dragdrop;

import android.view.View;
import android.view.ViewGroup;

/**
 * Told by OnTouchDragDropListener where a dragged view may land and when it lands.
 */
public interface OnDropListener {

    /** Whether the dragged view may be dropped into this container. */
    boolean onDropable(ViewGroup content);

    /**
     * The view v was dropped into panel, before the child now at index (index == child count: at
     * the end). The return value is not used.
     */
    boolean onDropView(ViewGroup panel, View v, int index);
}
