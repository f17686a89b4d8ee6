/*
 * Keeps the three views of item_permission_content in final fields set once by the constructor,
 * with static inflate and bind factories for that layout. The factories without a component
 * argument look up DataBindingUtil's default component. They then delegate to the overload that
 * takes one, which does the actual inflating or binding.
 */
package com.jalnozo.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.common.R;

/**
 * Typed view handles for one permission row; PermissionAdapter fills them directly.
 */
public abstract class ItemPermissionContentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView permissionIv;

  @NonNull
  public final TextView permissionTitle;

  @NonNull
  public final TextView permissionTv;

  /**
   * Subclasses pass views they have already located; _localFieldCount counts their observable
   * fields.
   */
  protected ItemPermissionContentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView permissionIv, TextView permissionTitle, TextView permissionTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.permissionIv = permissionIv;
    this.permissionTitle = permissionTitle;
    this.permissionTv = permissionTv;
  }

  @NonNull
  public static ItemPermissionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPermissionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_permission_content, adding it to root only if attachToRoot is true.
    return ViewDataBinding.<ItemPermissionContentBinding>inflateInternal(inflater, R.layout.item_permission_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPermissionContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPermissionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attaching, the caller places the returned root itself.
    return ViewDataBinding.<ItemPermissionContentBinding>inflateInternal(inflater, R.layout.item_permission_content, null, false, component);
  }

  public static ItemPermissionContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPermissionContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view that is already inflated; the cast expects that view to come from
    // item_permission_content.
    return (ItemPermissionContentBinding)bind(component, view, R.layout.item_permission_content);
  }
}
