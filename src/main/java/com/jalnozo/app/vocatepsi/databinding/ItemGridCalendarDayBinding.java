/*
 * Declares typed fields for the item_grid_calendar_day layout's three ConstraintLayouts and its
 * day TextView, plus the bindable CalendarDayInfo variable mData. setData is abstract, so the
 * concrete binding decides how a new value is stored and redrawn, while getData returns the field
 * as it stands. The inflate and bind factories follow the usual pattern, with overloads lacking a
 * component forwarding DataBindingUtil's default component to the overloads that take one.
 */
package com.jalnozo.app.vocatepsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.hcalendar.model.CalendarDayInfo;

public abstract class ItemGridCalendarDayBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout LLCALENDARBACKGROUND;

  @NonNull
  public final ConstraintLayout RLCALENDARONEDAY;

  @NonNull
  public final ConstraintLayout RLCALENDARVIEW;

  @NonNull
  public final TextView TEXTCALENDARDAY;

  /**
   * This field is written only through a subclass's setData, and getData returns it unchanged,
   * including null.
   */
  @Bindable
  protected CalendarDayInfo mData;

  protected ItemGridCalendarDayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout LLCALENDARBACKGROUND, ConstraintLayout RLCALENDARONEDAY,
      ConstraintLayout RLCALENDARVIEW, TextView TEXTCALENDARDAY) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LLCALENDARBACKGROUND = LLCALENDARBACKGROUND;
    this.RLCALENDARONEDAY = RLCALENDARONEDAY;
    this.RLCALENDARVIEW = RLCALENDARVIEW;
    this.TEXTCALENDARDAY = TEXTCALENDARDAY;
  }

  /**
   * Implementations are expected to store the value and schedule a redraw of the cell.
   */
  public abstract void setData(@Nullable CalendarDayInfo data);

  @Nullable
  public CalendarDayInfo getData() {
    return mData;
  }

  @NonNull
  public static ItemGridCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGridCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the item_grid_calendar_day layout under root, attaching it only when attachToRoot
    // is true.
    return ViewDataBinding.<ItemGridCalendarDayBinding>inflateInternal(inflater, R.layout.item_grid_calendar_day, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGridCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGridCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the cell's root is left detached, which suits
    // adapters that attach the cell themselves.
    return ViewDataBinding.<ItemGridCalendarDayBinding>inflateInternal(inflater, R.layout.item_grid_calendar_day, null, false, component);
  }

  public static ItemGridCalendarDayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGridCalendarDayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from the item_grid_calendar_day layout.
    return (ItemGridCalendarDayBinding)bind(component, view, R.layout.item_grid_calendar_day);
  }
}
