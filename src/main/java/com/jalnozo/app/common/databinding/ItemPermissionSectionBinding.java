/*
 * The binding for item_permission_section, with one bindable variable, item, of type
 * PermissionModel.Permission. The field is stored here while setItem is left to the subclass.
 * Inflate and bind factories without a component fall back to DataBindingUtil's default component.
 */
package com.jalnozo.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.common.R;
import com.jalnozo.app.common.ui.permission.PermissionModel;

/**
 * Section header row of the permission list; the root shows item.section.
 */
public abstract class ItemPermissionSectionBinding extends ViewDataBinding {
  /**
   * Null until a subclass's setItem stores a value; getItem returns it as is.
   */
  @Bindable
  protected PermissionModel.Permission mItem;

  /**
   * Unlike the other permission bindings, no views are handed over: only the component, the root
   * and the observed-field count.
   */
  protected ItemPermissionSectionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable PermissionModel.Permission item);

  @Nullable
  public PermissionModel.Permission getItem() {
    return mItem;
  }

  @NonNull
  public static ItemPermissionSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPermissionSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_permission_section into root, attaching only if attachToRoot is true.
    return ViewDataBinding.<ItemPermissionSectionBinding>inflateInternal(inflater, R.layout.item_permission_section, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPermissionSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPermissionSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller adds the root.
    return ViewDataBinding.<ItemPermissionSectionBinding>inflateInternal(inflater, R.layout.item_permission_section, null, false, component);
  }

  public static ItemPermissionSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPermissionSectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_permission_section.
    return (ItemPermissionSectionBinding)bind(component, view, R.layout.item_permission_section);
  }
}
