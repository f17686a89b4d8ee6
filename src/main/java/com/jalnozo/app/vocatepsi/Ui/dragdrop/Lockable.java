package com.jalnozo.app.vocatepsi.Ui.dragdrop;

/**
 * A scrolling panel that holds a drop target. It reports where it is scrolled to, and a drag that
 * ends anywhere over it drops into the target it holds.
 */
public interface Lockable {

    void setOnChangedListener(OnScrollChangedListener listener);

    interface OnScrollChangedListener {
        /**
         * @param offset       how far the panel is scrolled
         * @param size         the panel's visible length
         * @param contentsSize the length of its content
         */
        void onScrollChanged(int offset, int size, int contentsSize);
    }
}
