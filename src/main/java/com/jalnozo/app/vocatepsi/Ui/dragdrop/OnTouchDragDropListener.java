/*
 * Drag and drop by touch for any view it is set on. ACTION_DOWN draws the view into a translucent
 * ImageView added to the window's decor view, and each move shifts that image to follow the
 * finger. ACTION_UP removes the image, searches the decor tree for an accepted container at the
 * finger and tells the listener the container, the touched view and an insertion index.
 * ACTION_CANCEL only removes the image. The image and touch offset are kept per instance, so a new
 * gesture replaces any image still shown.
 */
package com.jalnozo.app.vocatepsi.Ui.dragdrop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Drags a copy of the touched view over the window. When the finger is lifted over a container that
 * the OnDropListener accepts (or over the scrolling panel holding it), onDropView is told the view
 * and the index among the container's children nearest the drop point. The touched view itself
 * stays where it is.
 */
public class OnTouchDragDropListener implements View.OnTouchListener {

    private final Window window;
    /**
     * May be null; the copy still follows the finger, but a drop does nothing.
     */
    private OnDropListener dropListener;

    private ImageView dragImage;
    /**
     * Where the finger is inside the touched view, so the copy keeps that spot under the finger
     * instead of jumping its top-left corner to it.
     */
    private float touchOffsetX;
    private float touchOffsetY;

    public OnTouchDragDropListener(Window window) {
        this.window = window;
    }

    public void setOnDropListener(OnDropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the scrolling panels from taking the gesture while dragging.
                if (v.getParent() != null) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                startDrag(v);
                // Places the copy before the first move, so it appears over the original at once.
                moveDrag(event.getRawX(), event.getRawY());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveDrag(event.getRawX(), event.getRawY());
                return true;
            case MotionEvent.ACTION_UP:
                stopDrag();
                // Raw coordinates are on the screen, the same space as the getLocationOnScreen
                // rectangles used by findTarget and indexAt.
                drop(v, (int) event.getRawX(), (int) event.getRawY());
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
        }
        // Any other action, such as a second pointer, is not consumed.
        return false;
    }

    private ViewGroup getDecor() {
        return (ViewGroup) window.getDecorView();
    }

    private void startDrag(View v) {
        stopDrag();
        dragImage = new ImageView(v.getContext());
        // A view not yet laid out has 0 size, and createBitmap throws for a 0 width or height, so
        // the copy is then left without an image.
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
            dragImage.setImageBitmap(bitmap);
        }
        dragImage.setAlpha(0.7f);
        // The new params put the copy at the decor's top-left corner; moveDrag then places it
        // through translation.
        getDecor().addView(dragImage, new FrameLayout.LayoutParams(v.getWidth(), v.getHeight()));
    }

    private void moveDrag(float rawX, float rawY) {
        if (dragImage == null) {
            return;
        }
        int[] decor = new int[2];
        // The decor may not start at the screen's origin, so its screen position is subtracted.
        // Example: finger at (500, 800), decor at (0, 50), touch offset (40, 20) gives translation
        // (460, 730).
        getDecor().getLocationOnScreen(decor);
        dragImage.setTranslationX(rawX - decor[0] - touchOffsetX);
        dragImage.setTranslationY(rawY - decor[1] - touchOffsetY);
    }

    private void stopDrag() {
        if (dragImage != null) {
            getDecor().removeView(dragImage);
            dragImage = null;
        }
    }

    private void drop(View v, int rawX, int rawY) {
        if (dropListener == null) {
            return;
        }
        // Searches depth first in child order from the decor itself, so an accepted outer
        // container wins over accepted ones inside it.
        ViewGroup target = findTarget(getDecor(), rawX, rawY);
        if (target != null) {
            dropListener.onDropView(target, v, indexAt(target, rawX, rawY));
        }
    }

    /** The first shown container the listener accepts whose area (or its panel's) holds the point. */
    private ViewGroup findTarget(ViewGroup group, int rawX, int rawY) {
        // Skips a hidden subtree whole, for INVISIBLE and GONE alike.
        if (group.getVisibility() != View.VISIBLE) {
            return null;
        }
        // onDropable is asked about every visible ViewGroup visited, the decor included.
        if (dropListener.onDropable(group) && dropArea(group).contains(rawX, rawY)) {
            return group;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup found = findTarget((ViewGroup) child, rawX, rawY);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Rect screenRect(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return new Rect(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    private static Rect dropArea(ViewGroup group) {
        Rect area = screenRect(group);
        // Only the nearest Lockable ancestor is used. The union lets a drop anywhere over that
        // panel count, even where the container is smaller than the panel or scrolled partly out
        // of view.
        for (ViewParent p = group.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof Lockable) {
                area.union(screenRect((View) p));
                break;
            }
        }
        return area;
    }

    /** Index before the first child whose middle lies past the point, along the container's axis. */
    private static int indexAt(ViewGroup target, int rawX, int rawY) {
        // Any container that is not a horizontal LinearLayout is measured along y.
        boolean horizontal = target instanceof LinearLayout
                && ((LinearLayout) target).getOrientation() == LinearLayout.HORIZONTAL;
        for (int i = 0; i < target.getChildCount(); i++) {
            Rect r = screenRect(target.getChildAt(i));
            // Example: children centred at y 100, 200 and 300 with a drop at y 250 give index 2,
            // before the third child.
            if (horizontal ? rawX < r.centerX() : rawY < r.centerY()) {
                return i;
            }
        }
        // The point is past every centre, or there are no children, so the index is the end.
        return target.getChildCount();
    }
}
