/*
 * Binds a CalendarViewModel to the calendar screen. It finds the screen's views in a 32-slot
 * bindings array and passes most of them to the parent constructor. Seven LiveData fields of the
 * model are then observed, and each change sets one bit in mDirtyFlags under the object lock and
 * requests a rebind. executeBindings takes a snapshot of the flags and clears them, re-reads only
 * the LiveData whose bits are set, and writes title texts, edit-text texts, text colours and
 * backgrounds. Setting a new model sets a bit that is part of every mask, so the next pass
 * re-reads all seven LiveData and refreshes every view.
 */
package com.jalnozo.app.vocatepsi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.vocatepsi.R;

public class ActivityCalendarBindingImpl extends ActivityCalendarBinding  {

    /**
     * No included layouts are merged into this screen, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view that is only looked up by id its slot in the bindings array. Slots 0 to
        // 5 are left for the root and the views the bindings write to, so the highest slot used is
        // 31.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_top, 6);
        sViewsWithIds.put(R.id.tab_bar, 7);
        sViewsWithIds.put(R.id.back_btn, 8);
        sViewsWithIds.put(R.id.save_alarm, 9);
        sViewsWithIds.put(R.id.top_line, 10);
        sViewsWithIds.put(R.id.calendar, 11);
        sViewsWithIds.put(R.id.gv_calendar_activity_b_last, 12);
        sViewsWithIds.put(R.id.gv_calendar_activity_b_next, 13);
        sViewsWithIds.put(R.id.TextView07, 14);
        sViewsWithIds.put(R.id.TextView06, 15);
        sViewsWithIds.put(R.id.TextView05, 16);
        sViewsWithIds.put(R.id.TextView04, 17);
        sViewsWithIds.put(R.id.TextView03, 18);
        sViewsWithIds.put(R.id.TextView02, 19);
        sViewsWithIds.put(R.id.TextView01, 20);
        sViewsWithIds.put(R.id.calendar_recycler, 21);
        sViewsWithIds.put(R.id.start_plan_layer, 22);
        sViewsWithIds.put(R.id.end_plan_layer, 23);
        sViewsWithIds.put(R.id.tv_reset, 24);
        sViewsWithIds.put(R.id.iv_reset, 25);
        sViewsWithIds.put(R.id.line, 26);
        sViewsWithIds.put(R.id.alarm, 27);
        sViewsWithIds.put(R.id.alarm_txt, 28);
        sViewsWithIds.put(R.id.LL_CALENDAR_ALARM, 29);
        sViewsWithIds.put(R.id.alarm_switch, 30);
        sViewsWithIds.put(R.id.btn_save, 31);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Start-day edit text: its text comes from startDayText, while its text colour and background
     * depend on whether startDay is zero.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView3;
    /**
     * End-day edit text: it mirrors mboundView3 but is driven by lastDayText and lastDay.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatEditText mboundView4;

    /**
     * mapBindings walks the view tree under root into an array of 32 slots, which matches slots 0
     * to 31 used below.
     */
    public ActivityCalendarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * The 7 passed as the local field count gives one observer slot to each LiveData handled in
     * onFieldChange (ids 0 to 6). The casts must follow the parent constructor's parameter order
     * exactly.
     */
    private ActivityCalendarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.appcompat.widget.SwitchCompat) bindings[30]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[25]
            , (android.view.View) bindings[26]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[24]
            );
        // These views carried layout tags so mapBindings could find them; the tags are cleared
        // once the views are held in fields.
        this.TEXTCALENDARCURRENTTIME.setTag(null);
        this.gvTvTitleMonth.setTag(null);
        this.gvTvTitleYear.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatEditText) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatEditText) bindings[4];
        this.mboundView4.setTag(null);
        // Stores this binding on the root view so a later bind or lookup on that view returns this
        // instance.
        setRootTag(root);
        // Forces a full first pass so every view is written even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-refresh bit, and every mask in executeBindings includes it
                // (0x181, 0x182 and so on), so one pass rewrites all views. Assigning instead of
                // OR-ing also drops the all-ones start value.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones value the field holds before the
            // constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted. Other ids return false so the caller knows
        // nothing was set, and a value of the wrong type fails on the cast.
        if (1 == variableId) {
            setCalendarVm((com.jalnozo.app.vocatepsi.hcalendar.models.CalendarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCalendarVm(@Nullable com.jalnozo.app.vocatepsi.hcalendar.models.CalendarViewModel CalendarVm) {
        // The model is stored before its bit 0x80 is set. Because 0x80 is in every mask, the next
        // pass re-reads all seven LiveData from the new model and replaces the observers
        // registered for the old one.
        this.mCalendarVm = CalendarVm;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells listeners on this binding that variable id 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and slot n sets bit 1<<n.
        // For example, a month change arrives as slot 3 and sets 0x8; of the write masks, only
        // 0x188 then matches, so only the month title is rewritten.
        switch (localFieldId) {
            case 0 :
                return onChangeCalendarVmStartDay((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 1 :
                return onChangeCalendarVmStartDayText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCalendarVmYear((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeCalendarVmMonth((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeCalendarVmCurrentTime((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeCalendarVmLastDay((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 6 :
                return onChangeCalendarVmLastDayText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        // Unknown slots report no change, so no rebind is requested.
        return false;
    }
    /**
     * Only fieldId 0, a change of the LiveData's value, marks the binding dirty; returning true
     * makes the caller request a rebind.
     */
    private boolean onChangeCalendarVmStartDay(androidx.lifecycle.MutableLiveData<java.lang.Long> CalendarVmStartDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalendarVmStartDayText(androidx.lifecycle.LiveData<java.lang.String> CalendarVmStartDayText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalendarVmYear(androidx.lifecycle.MutableLiveData<java.lang.String> CalendarVmYear, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalendarVmMonth(androidx.lifecycle.MutableLiveData<java.lang.String> CalendarVmMonth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalendarVmCurrentTime(androidx.lifecycle.MutableLiveData<java.lang.String> CalendarVmCurrentTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Setting 0x20 makes the next pass recompute both the background and the text colour of the
     * end-day edit text.
     */
    private boolean onChangeCalendarVmLastDay(androidx.lifecycle.MutableLiveData<java.lang.Long> CalendarVmLastDay, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCalendarVmLastDayText(androidx.lifecycle.LiveData<java.lang.String> CalendarVmLastDayText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the same lock the setters use. A change that
        // arrives during this pass therefore sets fresh bits and gets its own pass instead of
        // being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null, false, 0) are what the views receive when the model or one of its
        // LiveData is null.
        java.lang.String calendarVmStartDayTextValue = null;
        java.lang.Long boxStartDay = null;
        java.lang.String calendarVmYearValue = null;
        java.lang.String calendarVmMonthValue = null;
        java.lang.String calendarVmCurrentTimeValue = null;
        java.lang.Long boxLastDay = null;
        com.jalnozo.app.vocatepsi.hcalendar.models.CalendarViewModel calendarVm = mCalendarVm;
        androidx.lifecycle.MutableLiveData<java.lang.Long> calendarVmStartDay = null;
        android.graphics.drawable.Drawable androidxAppcompatWidgetAppCompatEditTextAndroidCompatBackroundEditTextViewMboundView3AndroidBackgroundColorAndroidCompatBackroundColorColorPlanDayEtDisableColorPlanDayEtEnable = null;
        boolean calendarVmStartDayLongNullable0 = false;
        androidx.lifecycle.LiveData<java.lang.String> calendarVmStartDayText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> calendarVmYear = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> calendarVmMonth = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> calendarVmCurrentTime = null;
        androidx.lifecycle.MutableLiveData<java.lang.Long> calendarVmLastDay = null;
        android.graphics.drawable.Drawable translucentWhiteMboundView4AndroidCompatBackroundEditTextViewMboundView4AndroidBackgroundColorAndroidCompatBackroundColorColorPlanDayEtEnable = null;
        androidx.lifecycle.LiveData<java.lang.String> calendarVmLastDayText = null;
        java.lang.String calendarVmLastDayTextValue = null;
        boolean calendarVmLastDayLongNullable0 = false;
        int androidxAppcompatWidgetAppCompatEditTextAndroidCompatBackroundEditTextViewMboundView3AndroidTextColorAndroidCompatBackroundColorColorPlanDayEtDisableColorPlanDayEtEnable = 0;
        int calendarVmLastDayLongNullable0Int000001EmptyInt20000 = 0;

        // 0x1ff covers bits 0 to 8, the only bits ever stored in mDirtyFlags; bits 9 to 16 are
        // added only to the local copy below.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x181 is the startDay bit plus the model bit and the full-refresh bit.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (calendarVm != null) {
                        // read CalendarVm.startDay
                        calendarVmStartDay = calendarVm.getStartDay();
                    }
                    // Registering even when the value is null replaces or removes whatever
                    // observer slot 0 held for a previous model.
                    updateLiveDataRegistration(0, calendarVmStartDay);


                    // A null LiveData or a null value leaves boxStartDay null, and safeUnbox turns
                    // that into 0L, so a missing start day counts as zero.
                    if (calendarVmStartDay != null) {
                        // read CalendarVm.startDay.getValue()
                        boxStartDay = calendarVmStartDay.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(CalendarVm.startDay.getValue()) == 0L
                    calendarVmStartDayLongNullable0 = androidx.databinding.ViewDataBinding.safeUnbox(boxStartDay) == 0L;
                // Records the chosen branch in the local flags: 0x1000 and 0x10000 for zero, 0x800
                // and 0x8000 otherwise, as in the flag mapping below.
                if((dirtyFlags & 0x181L) != 0) {
                    // Example: a startDay of null or 0 gives the disabled colour and the
                    // round_cal_alarm background, while a value of 5 gives the enabled colour and
                    // sel_calendar_day.
                    if(calendarVmStartDayLongNullable0) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(CalendarVm.startDay.getValue()) == 0L ? @color/color_plan_day_et_disable : @color/color_plan_day_et_enable
                    androidxAppcompatWidgetAppCompatEditTextAndroidCompatBackroundEditTextViewMboundView3AndroidTextColorAndroidCompatBackroundColorColorPlanDayEtDisableColorPlanDayEtEnable = calendarVmStartDayLongNullable0 ? (getColorFromResource(mboundView3, R.color.color_plan_day_et_disable)) : (getColorFromResource(mboundView3, R.color.color_plan_day_et_enable));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(CalendarVm.startDay.getValue()) == 0L ? @drawable/round_cal_alarm : @drawable/sel_calendar_day
                    androidxAppcompatWidgetAppCompatEditTextAndroidCompatBackroundEditTextViewMboundView3AndroidBackgroundColorAndroidCompatBackroundColorColorPlanDayEtDisableColorPlanDayEtEnable = calendarVmStartDayLongNullable0 ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.round_cal_alarm)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.sel_calendar_day));
            }
            // 0x182 is the start-day text bit plus the model and full-refresh bits; a text change
            // does not reload the drawables.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (calendarVm != null) {
                        // read CalendarVm.startDayText
                        calendarVmStartDayText = calendarVm.getStartDayText();
                    }
                    // Slot 1 is re-registered on each matching pass so that a new model's
                    // startDayText is the one being observed.
                    updateLiveDataRegistration(1, calendarVmStartDayText);


                    if (calendarVmStartDayText != null) {
                        // read CalendarVm.startDayText.getValue()
                        calendarVmStartDayTextValue = calendarVmStartDayText.getValue();
                    }
            }
            // Year, month and current time below each follow the same read-register-getValue
            // steps, each gated by its own bit together with 0x180.
            if ((dirtyFlags & 0x184L) != 0) {

                    if (calendarVm != null) {
                        // read CalendarVm.year
                        calendarVmYear = calendarVm.getYear();
                    }
                    updateLiveDataRegistration(2, calendarVmYear);


                    if (calendarVmYear != null) {
                        // read CalendarVm.year.getValue()
                        calendarVmYearValue = calendarVmYear.getValue();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (calendarVm != null) {
                        // read CalendarVm.month
                        calendarVmMonth = calendarVm.getMonth();
                    }
                    updateLiveDataRegistration(3, calendarVmMonth);


                    if (calendarVmMonth != null) {
                        // read CalendarVm.month.getValue()
                        calendarVmMonthValue = calendarVmMonth.getValue();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (calendarVm != null) {
                        // read CalendarVm.currentTime
                        calendarVmCurrentTime = calendarVm.getCurrentTime();
                    }
                    updateLiveDataRegistration(4, calendarVmCurrentTime);


                    if (calendarVmCurrentTime != null) {
                        // read CalendarVm.currentTime.getValue()
                        calendarVmCurrentTimeValue = calendarVmCurrentTime.getValue();
                    }
            }
            // 0x1a0 mirrors the startDay branch for lastDay and mboundView4, and null again
            // unboxes to 0L.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (calendarVm != null) {
                        // read CalendarVm.lastDay
                        calendarVmLastDay = calendarVm.getLastDay();
                    }
                    updateLiveDataRegistration(5, calendarVmLastDay);


                    if (calendarVmLastDay != null) {
                        // read CalendarVm.lastDay.getValue()
                        boxLastDay = calendarVmLastDay.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(CalendarVm.lastDay.getValue()) == 0L
                    calendarVmLastDayLongNullable0 = androidx.databinding.ViewDataBinding.safeUnbox(boxLastDay) == 0L;
                // Records the lastDay branch: 0x400 and 0x4000 for zero, 0x200 and 0x2000
                // otherwise.
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(calendarVmLastDayLongNullable0) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(CalendarVm.lastDay.getValue()) == 0L ? @drawable/round_cal_alarm : @drawable/sel_calendar_day
                    translucentWhiteMboundView4AndroidCompatBackroundEditTextViewMboundView4AndroidBackgroundColorAndroidCompatBackroundColorColorPlanDayEtEnable = calendarVmLastDayLongNullable0 ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.round_cal_alarm)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView4.getContext(), R.drawable.sel_calendar_day));
                    // read androidx.databinding.ViewDataBinding.safeUnbox(CalendarVm.lastDay.getValue()) == 0L ? @color/color_plan_day_et_disable : @color/color_plan_day_et_enable
                    calendarVmLastDayLongNullable0Int000001EmptyInt20000 = getColorFromResource(mboundView4, calendarVmLastDayLongNullable0 ? R.color.color_plan_day_et_disable : R.color.color_plan_day_et_enable);
            }
            // 0x1c0 is the end-day text bit plus the model and full-refresh bits.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (calendarVm != null) {
                        // read CalendarVm.lastDayText
                        calendarVmLastDayText = calendarVm.getLastDayText();
                    }
                    updateLiveDataRegistration(6, calendarVmLastDayText);


                    if (calendarVmLastDayText != null) {
                        // read CalendarVm.lastDayText.getValue()
                        calendarVmLastDayTextValue = calendarVmLastDayText.getValue();
                    }
            }
        }
        // All writes come after all reads, and a view is written only when its mask meets the
        // snapshot. For example, a snapshot of just 0x20 runs only the 0x1a0 block, so mboundView4
        // gets a new background and colour but keeps its text.
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.TEXTCALENDARCURRENTTIME, calendarVmCurrentTimeValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gvTvTitleMonth, calendarVmMonthValue);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gvTvTitleYear, calendarVmYearValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // The background and the text colour are written together because both derive from the
            // same zero test on startDay.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView3, androidxAppcompatWidgetAppCompatEditTextAndroidCompatBackroundEditTextViewMboundView3AndroidBackgroundColorAndroidCompatBackroundColorColorPlanDayEtDisableColorPlanDayEtEnable);
            this.mboundView3.setTextColor(androidxAppcompatWidgetAppCompatEditTextAndroidCompatBackroundEditTextViewMboundView3AndroidTextColorAndroidCompatBackroundColorColorPlanDayEtDisableColorPlanDayEtEnable);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, calendarVmStartDayTextValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView4, translucentWhiteMboundView4AndroidCompatBackroundEditTextViewMboundView4AndroidBackgroundColorAndroidCompatBackroundColorColorPlanDayEtEnable);
            this.mboundView4.setTextColor(calendarVmLastDayLongNullable0Int000001EmptyInt20000);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, calendarVmLastDayTextValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): calendarVm.startDay
        flag 1 (0x2L): calendarVm.startDayText
        flag 2 (0x4L): calendarVm.year
        flag 3 (0x8L): calendarVm.month
        flag 4 (0x10L): calendarVm.currentTime
        flag 5 (0x20L): calendarVm.lastDay
        flag 6 (0x40L): calendarVm.lastDayText
        flag 7 (0x80L): calendarVm
        flag 8 (0x100L): null
        flags 9 and 13 (0x200L, 0x2000L): calendarVm.lastDay != 0L
        flags 10 and 14 (0x400L, 0x4000L): calendarVm.lastDay == 0L
        flags 11 and 15 (0x800L, 0x8000L): calendarVm.startDay != 0L
        flags 12 and 16 (0x1000L, 0x10000L): calendarVm.startDay == 0L
    flag mapping end*/
}
