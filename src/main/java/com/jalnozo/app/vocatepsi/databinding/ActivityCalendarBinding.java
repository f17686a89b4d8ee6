/*
 * Declares the data-binding class for the activity_calendar layout. It holds one final reference
 * per view with an id, plus the bindable CalendarViewModel, and offers static inflate and bind
 * entry points. Every inflate overload ends in inflateInternal with R.layout.activity_calendar,
 * and every bind overload ends in ViewDataBinding.bind; the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). Because the class is abstract, a concrete subclass
 * supplies setCalendarVm and passes the views to the constructor.
 */
package com.jalnozo.app.vocatepsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnozo.app.vocatepsi.R;
import com.jalnozo.app.vocatepsi.hcalendar.models.CalendarViewModel;

public abstract class ActivityCalendarBinding extends ViewDataBinding {
  /**
   * Each view field is set once in the constructor and marked non-null; the names follow the view
   * ids in the layout, as with LLCALENDARALARM and TextView01.
   */
  @NonNull
  public final LinearLayout LLCALENDARALARM;

  @NonNull
  public final TextView TEXTCALENDARCURRENTTIME;

  @NonNull
  public final TextView TextView01;

  @NonNull
  public final TextView TextView02;

  @NonNull
  public final TextView TextView03;

  @NonNull
  public final TextView TextView04;

  @NonNull
  public final TextView TextView05;

  @NonNull
  public final TextView TextView06;

  @NonNull
  public final TextView TextView07;

  @NonNull
  public final ConstraintLayout alarm;

  @NonNull
  public final SwitchCompat alarmSwitch;

  @NonNull
  public final TextView alarmTxt;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout btnSave;

  @NonNull
  public final LinearLayout calendar;

  @NonNull
  public final RecyclerView calendarRecycler;

  @NonNull
  public final LinearLayout endPlanLayer;

  @NonNull
  public final ImageButton gvCalendarActivityBLast;

  @NonNull
  public final ImageButton gvCalendarActivityBNext;

  @NonNull
  public final TextView gvTvTitleMonth;

  @NonNull
  public final TextView gvTvTitleYear;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final View line;

  @NonNull
  public final TextView saveAlarm;

  @NonNull
  public final LinearLayout startPlanLayer;

  @NonNull
  public final TextView tabBar;

  @NonNull
  public final ConstraintLayout tabTop;

  @NonNull
  public final View topLine;

  @NonNull
  public final TextView tvReset;

  @Bindable
  protected CalendarViewModel mCalendarVm;

  /**
   * Takes every view already resolved and only stores it; _bindingComponent, _root and
   * _localFieldCount go to ViewDataBinding unchanged.
   */
  protected ActivityCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout LLCALENDARALARM, TextView TEXTCALENDARCURRENTTIME, TextView TextView01,
      TextView TextView02, TextView TextView03, TextView TextView04, TextView TextView05,
      TextView TextView06, TextView TextView07, ConstraintLayout alarm, SwitchCompat alarmSwitch,
      TextView alarmTxt, ImageView backBtn, LinearLayout btnSave, LinearLayout calendar,
      RecyclerView calendarRecycler, LinearLayout endPlanLayer, ImageButton gvCalendarActivityBLast,
      ImageButton gvCalendarActivityBNext, TextView gvTvTitleMonth, TextView gvTvTitleYear,
      ImageView ivReset, View line, TextView saveAlarm, LinearLayout startPlanLayer, TextView tabBar,
      ConstraintLayout tabTop, View topLine, TextView tvReset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.LLCALENDARALARM = LLCALENDARALARM;
    this.TEXTCALENDARCURRENTTIME = TEXTCALENDARCURRENTTIME;
    this.TextView01 = TextView01;
    this.TextView02 = TextView02;
    this.TextView03 = TextView03;
    this.TextView04 = TextView04;
    this.TextView05 = TextView05;
    this.TextView06 = TextView06;
    this.TextView07 = TextView07;
    this.alarm = alarm;
    this.alarmSwitch = alarmSwitch;
    this.alarmTxt = alarmTxt;
    this.backBtn = backBtn;
    this.btnSave = btnSave;
    this.calendar = calendar;
    this.calendarRecycler = calendarRecycler;
    this.endPlanLayer = endPlanLayer;
    this.gvCalendarActivityBLast = gvCalendarActivityBLast;
    this.gvCalendarActivityBNext = gvCalendarActivityBNext;
    this.gvTvTitleMonth = gvTvTitleMonth;
    this.gvTvTitleYear = gvTvTitleYear;
    this.ivReset = ivReset;
    this.line = line;
    this.saveAlarm = saveAlarm;
    this.startPlanLayer = startPlanLayer;
    this.tabBar = tabBar;
    this.tabTop = tabTop;
    this.topLine = topLine;
    this.tvReset = tvReset;
  }

  /**
   * Abstract here, so the concrete binding decides how the model is stored and how the views are
   * rebound when it changes.
   */
  public abstract void setCalendarVm(@Nullable CalendarViewModel calendarVm);

  /**
   * Returns whatever was last stored in mCalendarVm, which may be null.
   */
  @Nullable
  public CalendarViewModel getCalendarVm() {
    return mCalendarVm;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; with it false, root only serves
   * as a parent for the layout's parameters.
   */
  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflating goes through this call with the fixed activity_calendar layout id, so the
    // returned binding always matches this class's fields.
    return ViewDataBinding.<ActivityCalendarBinding>inflateInternal(inflater, R.layout.activity_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the other inflate overload, with root fixed to null and attachToRoot to false.
    return ViewDataBinding.<ActivityCalendarBinding>inflateInternal(inflater, R.layout.activity_calendar, null, false, component);
  }

  /**
   * view must be the root view of an inflated activity_calendar layout.
   */
  public static ActivityCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityCalendarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id: bind returns the binding registered for activity_calendar,
    // which is this class or a subclass of it.
    return (ActivityCalendarBinding)bind(component, view, R.layout.activity_calendar);
  }
}
