/*
 * Writes a CalendarDayInfo's getDay() text into a calendar cell's day TextView. setData stores the
 * value, sets bit 0x1 and requests a rebind. executeBindings then takes a snapshot of the dirty
 * bits and clears them, and it re-reads the day text whenever the data bit or the full-refresh bit
 * 0x2 is set. Nothing inside the data is observed, so the local field count is 0 and onFieldChange
 * returns false. A later change inside the same CalendarDayInfo reaches the view only through
 * another setData or invalidateAll.
 */
package com.jalnozo.app.vocatepsi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.vocatepsi.R;

public class ItemGridCalendarDayBindingImpl extends ItemGridCalendarDayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and slot 1 is the day text, so the two layouts that are only looked
        // up by id take slots 2 and 3.
        sViewsWithIds.put(R.id.RL_CALENDAR_VIEW, 2);
        sViewsWithIds.put(R.id.RL_CALENDAR_ONE_DAY, 3);
    }

    public ItemGridCalendarDayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 slots match slots 0 to 3 used here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemGridCalendarDayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root at slot 0 also serves as LLCALENDARBACKGROUND.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.LLCALENDARBACKGROUND.setTag(null);
        this.TEXTCALENDARDAY.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit, which the 0x3 mask in executeBindings covers.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted, and any other id returns false.
        if (2 == variableId) {
            setData((com.jalnozo.app.vocatepsi.hcalendar.model.CalendarDayInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.jalnozo.app.vocatepsi.hcalendar.model.CalendarDayInfo Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a setData that arrives during this pass set a
        // fresh bit and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.jalnozo.app.vocatepsi.hcalendar.model.CalendarDayInfo data = mData;
        java.lang.String dataDay = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data, dataDay stays null and null is passed to setText.
                if (data != null) {
                    // read data.day
                    dataDay = data.getDay();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.TEXTCALENDARDAY, dataDay);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
