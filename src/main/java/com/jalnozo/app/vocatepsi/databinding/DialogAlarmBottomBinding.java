/*
 * Holds typed references to the dialog_alarm_bottom layout's cancel and confirm texts, its time
 * picker and its top line view. Static factories either inflate that layout or bind an existing
 * view to it. The overloads without a component pass DataBindingUtil's default component to the
 * overloads that take one, and those call inflateInternal or bind with the dialog_alarm_bottom
 * layout id.
 */
package com.jalnozo.app.vocatepsi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.vocatepsi.R;

public abstract class DialogAlarmBottomBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final View topLine;

  /**
   * A concrete subclass supplies the views it found; they are stored once in final fields.
   */
  protected DialogAlarmBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, TextView confirm, TimePicker timePicker, View topLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.confirm = confirm;
    this.timePicker = timePicker;
    this.topLine = topLine;
  }

  @NonNull
  public static DialogAlarmBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAlarmBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAlarmBottomBinding>inflateInternal(inflater, R.layout.dialog_alarm_bottom, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAlarmBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAlarmBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned binding's root has no parent until
    // the caller adds it.
    return ViewDataBinding.<DialogAlarmBottomBinding>inflateInternal(inflater, R.layout.dialog_alarm_bottom, null, false, component);
  }

  public static DialogAlarmBottomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAlarmBottomBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of bind is cast to this type, so it only succeeds for a view inflated from the
    // dialog_alarm_bottom layout.
    return (DialogAlarmBottomBinding)bind(component, view, R.layout.dialog_alarm_bottom);
  }
}
