/*
 * Exposes the radiolist_item layout's RadioButton and creates bindings for it, either by inflating
 * R.layout.radiolist_item or by binding a view that already exists. No bindable variables are
 * declared, so the button is reached only through the radioButton field. Overloads without a
 * component forward with DataBindingUtil's default component.
 */
package com.jalnozo.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.common.R;

/**
 * One choice row of WantToSelectDialog; the root is the radio button itself.
 */
public abstract class RadiolistItemBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioButton;

  protected RadiolistItemBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton radioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
  }

  @NonNull
  public static RadiolistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadiolistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root and attaches only when attachToRoot is true; a null root leaves the
    // button without parent layout params.
    return ViewDataBinding.<RadiolistItemBinding>inflateInternal(inflater, R.layout.radiolist_item, root, attachToRoot, component);
  }

  @NonNull
  public static RadiolistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RadiolistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the row comes back unattached.
    return ViewDataBinding.<RadiolistItemBinding>inflateInternal(inflater, R.layout.radiolist_item, null, false, component);
  }

  public static RadiolistItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RadiolistItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RadiolistItemBinding)bind(component, view, R.layout.radiolist_item);
  }
}
