package com.jalnozo.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.common.R;

/**
 * Binding of item_wantto_menu, which has no views with ids and no variables.
 */
public abstract class ItemWanttoMenuBinding extends ViewDataBinding {
  protected ItemWanttoMenuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemWanttoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWanttoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWanttoMenuBinding>inflateInternal(inflater, R.layout.item_wantto_menu, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWanttoMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWanttoMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWanttoMenuBinding>inflateInternal(inflater, R.layout.item_wantto_menu, null, false, component);
  }

  public static ItemWanttoMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWanttoMenuBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWanttoMenuBinding)bind(component, view, R.layout.item_wantto_menu);
  }
}
