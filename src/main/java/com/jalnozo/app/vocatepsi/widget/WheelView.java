/*
 * Keeps seven item views from an adapter, centred on the current item, and moves them all by one
 * shared pixel offset as the user drags or the Scroller animates. Touch moves and each animation
 * frame feed doScroll, which turns whole items of offset into a change of currentItem, rebinds the
 * slots through bindItems and keeps only the remainder as translation. When motion stops with a
 * remainder, justify animates it back to zero before finishScrolling tells listeners. The
 * adapter's data observer rebinds the slots whenever its data changes.
 */
package com.jalnozo.app.vocatepsi.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.jalnozo.app.vocatepsi.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items from a WheelViewAdapter. The current item sits in the middle band, with
 * the neighbours above and below. It scrolls by drag and fling, or by scroll(items, time), and always
 * comes to rest on an item. A cyclic wheel wraps around; a plain one stops at its ends.
 * Scrolling listeners hear when a scroll starts and when it has come to rest; changing listeners hear
 * every change of the current item.
 */
public class WheelView extends ViewGroup {

    /** Items shown: the current one in the middle and two on each side. */
    private static final int VISIBLE_ITEMS = 5;
    /** Item views kept: the visible ones plus one each side for the part scrolled in. */
    private static final int SLOTS = VISIBLE_ITEMS + 2;
    /**
     * Milliseconds for the snap-back animation in justify().
     */
    private static final int JUSTIFY_TIME = 300;
    /**
     * Pixels per second; a release slower than this in either direction snaps to an item instead
     * of flinging.
     */
    private static final int MIN_FLING_VELOCITY = 50;

    private WheelViewAdapter viewAdapter;
    /**
     * Changed only through changeCurrentItem, so changing listeners hear every change.
     */
    private int currentItem;
    private boolean isCyclic;

    /** Pixels the items are moved from their resting place; positive moves them down. */
    private int scrollingOffset;
    /**
     * True from startScrolling to finishScrolling, so listeners hear one start and one finish per
     * scroll.
     */
    private boolean isScrollingPerformed;
    /**
     * Set while the snap-back runs, so scrollStep finishes when it ends rather than starting
     * another justify.
     */
    private boolean isJustifying;

    private Scroller scroller;
    /**
     * Last scroller Y seen by scrollStep; each frame applies only the difference, so it is reset
     * to 0 before every startScroll or fling, which all start at 0.
     */
    private int lastScrollY;
    /**
     * Advanced only by the whole pixels actually applied, so fractions of a pixel carry into the
     * next move.
     */
    private float lastTouchY;
    private VelocityTracker velocityTracker;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    /**
     * Drawn in onDraw, which a ViewGroup runs before its children, so the band lies behind the
     * items.
     */
    private final Paint centerPaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindItems();
        }

        @Override
        public void onInvalidated() {
            bindItems();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            // Scroller Y runs opposite to the offset: in justify it goes from 0 to
            // scrollingOffset, so the deltas sum to -scrollingOffset and bring it back to 0.
            int delta = lastScrollY - y;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // More frames are posted while the scroller runs; doScroll may force-finish it at a
            // plain wheel's end, which ends the chain early. A remainder left after a fling or
            // scroll() is snapped once; after the snap, or with none, listeners hear the finish.
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!isJustifying && scrollingOffset != 0) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        // ViewGroups skip onDraw by default; the middle band needs it.
        setWillNotDraw(false);
        // Colour of the middle band, partly transparent.
        centerPaint.setColor(0x40808080);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is unregistered, so its data changes no longer rebind this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Dropping the old children gives bindItems no convert views, so every slot is built by
        // the new adapter.
        removeAllViews();
        bindItems();
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        // Rebinding is needed because the slots beyond the ends switch between empty items and
        // wrapped items.
        bindItems();
    }

    public void setInterpolator(Interpolator interpolator) {
        // The running animation is stopped first, since scrollStep reads whichever scroller the
        // field holds.
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves straight to the item, without animation. Out-of-range indexes wrap on a cyclic wheel and
     * are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps into range: with 12 items, -1 becomes 11 and 25 becomes 1.
            index = ((index % count) + count) % count;
        }
        // With no offset, the new item rests exactly in the middle band.
        scrollingOffset = 0;
        changeCurrentItem(index);
        bindItems();
    }

    /**
     * Scrolls the given number of items in the given time, with the wheel's interpolator. Scrolling
     * listeners hear the start (unless a scroll is already on) and the rest at the end.
     */
    public void scroll(int itemsToScroll, int time) {
        // Subtracting the current offset makes the wheel end on a whole item: with an item height
        // of 100, an offset of 30 and scroll(2, t), distance is 170, the offset totals 200, and
        // two items are passed with none left over. Positive counts move towards earlier items.
        int distance = itemsToScroll * getItemHeight() - scrollingOffset;
        // Any fling or snap and its pending frame are cancelled, so only one scrollStep chain
        // runs.
        scroller.forceFinished(true);
        removeCallbacks(scrollStep);
        isJustifying = false;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, -distance, time);
        startScrolling();
        postOnAnimation(scrollStep);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Before children are measured it falls back to a fifth of the view's height (500 px gives
        // 100). It never returns less than 1, so doScroll's division is safe.
        int h = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        if (h <= 0 && getHeight() > 0) {
            h = getHeight() / VISIBLE_ITEMS;
        }
        return h > 0 ? h : 1;
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        if (old != index) {
            // A copy is iterated, so a listener may add listeners during its callback.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        // Cleared even when no scroll was announced, so a later scroll can snap again.
        isJustifying = false;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Brings the nearest item back to the middle band. */
    private void justify() {
        isJustifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, scrollingOffset, JUSTIFY_TIME);
        postOnAnimation(scrollStep);
    }

    /**
     * Moves the items by delta pixels (positive = down, towards earlier items). Each whole item passed
     * changes the current item; a plain wheel stops at its first and last item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        // Rounding passes an item once it is more than half way. With an item height of 100, an
        // offset of 40 and a delta of 20, the offset becomes 60, passed is 1 and pos is current-1.
        int passed = Math.round((float) scrollingOffset / itemHeight);
        int pos = currentItem - passed;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
            // On a cyclic wheel, the example leaves an offset of -40: the new current item sits 40
            // px above centre, where it already was.
            scrollingOffset -= passed * itemHeight;
        } else {
            if (pos < 0) {
                pos = 0;
            } else if (pos > count - 1) {
                pos = count - 1;
            }
            // Only the items passed after clamping are removed from the offset. At item 0 with an
            // offset of 60, pos clamps to 0, the offset stays 60, and the next check zeroes it and
            // stops any fling, so the wheel cannot move past its ends.
            scrollingOffset -= (currentItem - pos) * itemHeight;
            if ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
                scroller.forceFinished(true);
            }
        }
        if (pos != currentItem) {
            changeCurrentItem(pos);
            bindItems();
        } else {
            applyOffset();
        }
    }

    /** Puts the adapter's views for the items around the current one into the slots. */
    private void bindItems() {
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        for (int slot = 0; slot < SLOTS; slot++) {
            View convert = slot < getChildCount() ? getChildAt(slot) : null;
            // The middle slot (3) holds the current item. With current 0 and 10 items, slots 0–2
            // ask for -3..-1: empty items on a plain wheel, and 7..9 on a cyclic one.
            int index = currentItem + slot - SLOTS / 2;
            if (isCyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            View item = (index >= 0 && index < count)
                    ? viewAdapter.getItem(index, convert, this)
                    : viewAdapter.getEmptyItem(convert, this);
            // A blank View keeps a child in every slot, so child indexes stay equal to slot
            // numbers.
            if (item == null) {
                item = new View(getContext());
            }
            if (item != convert) {
                if (convert != null) {
                    removeViewAt(slot);
                }
                // A view can have only one parent, so a view the adapter returns from elsewhere is
                // detached first.
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                // addViewInLayout is told not to request layout, so the layout request follows
                // explicitly.
                addViewInLayout(item, slot, generateDefaultLayoutParams(), true);
                requestLayout();
            }
        }
        applyOffset();
        invalidate();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            // Shared translation moves items visually; layout positions stay at rest.
            getChildAt(i).setTranslationY(scrollingOffset);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures children at most the inner width with unbounded height to learn
        // their natural size. The second pass forces every child to the final inner width and the
        // tallest height, so all slots are equal; a tallest child of 40 px with no padding asks
        // for 200 px.
        int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec)
                        - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
        int maxWidth = 0;
        int itemHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemHeight = getItemHeight();
        int center = (b - t) / 2;
        for (int slot = 0; slot < getChildCount(); slot++) {
            View child = getChildAt(slot);
            // With a height of 500 and an item height of 100, the centre is 250: slot 3 spans
            // 200–300, slots 1–5 fill the view, and slots 0 and 6 sit just outside it to scroll
            // in.
            int top = center - itemHeight / 2 + (slot - SLOTS / 2) * itemHeight;
            child.layout(getPaddingLeft(), top, r - l - getPaddingRight(), top + itemHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int center = getHeight() / 2;
        canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // Touches are consumed even when the wheel ignores them.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap, so the finger takes over from the current
                // offset.
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                isJustifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking the drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Truncated to whole pixels; moves of 0.6 px apply nothing until they add up to 1.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    startScrolling();
                    // A scrolling listener may have taken the wheel over (scroll()) or stopped it.
                    if (!isEnabled() || !scroller.isFinished()) {
                        break;
                    }
                    lastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                // Recycled and cleared, so the next touch obtains a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                // The scrolling listeners may have taken over (scroll()) or stopped the wheel.
                if (!isEnabled() || !scroller.isFinished()) {
                    break;
                }
                if (Math.abs(velocity) > MIN_FLING_VELOCITY) {
                    startScrolling();
                    lastScrollY = 0;
                    // The fling starts at 0 with -velocity to match scrollStep's sign: a finger
                    // moving down gives positive deltas that move items down. The limits are
                    // effectively unbounded; a plain wheel is stopped by doScroll at its ends.
                    scroller.fling(0, 0, 0, -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(scrollStep);
                } else if (scrollingOffset != 0) {
                    justify();
                } else {
                    finishScrolling();
                }
                break;
        }
        return true;
    }
}
