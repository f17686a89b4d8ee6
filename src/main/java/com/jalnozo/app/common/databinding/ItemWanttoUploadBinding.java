/*
 * Declares the upload slot's four child views and its two bindable variables, plus static
 * factories for the item_wantto_upload layout. Each inflate or bind overload without a component
 * argument forwards with DataBindingUtil's default component, and the component overloads do the
 * actual inflating or binding. The setters are left to the subclass, which stores the value and
 * schedules a rebind, while the getters here only return the stored field.
 */
package com.jalnozo.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.common.R;
import com.jalnozo.app.common.data.model.WantToModel;
import com.jalnozo.app.common.ui.want.WantToViewModel;

/**
 * One attachment slot of the inquiry form: empty ("+", opens the media dialog), compressing (progress)
 * or filled (thumbnail and delete).
 */
public abstract class ItemWanttoUploadBinding extends ViewDataBinding {
  /**
   * Visible only when the item's compress state is COMPLETE or FAIL, otherwise INVISIBLE, so it
   * keeps its space in the layout.
   */
  @NonNull
  public final ImageView thumnail;

  @NonNull
  public final TextView uploadAdd;

  @NonNull
  public final TextView uploadDelete;

  /**
   * Shown only while the state is COMPRESS; its progress comes from the view model, not from the
   * item.
   */
  @NonNull
  public final ProgressBar uploadProgress;

  /**
   * Supplies the compress progress and the click actions; while null, progress reads 0 and both
   * clicks do nothing.
   */
  @Bindable
  protected WantToViewModel mWantVm;

  @Bindable
  protected WantToModel.UploadFile mItem;

  protected ItemWanttoUploadBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView thumnail, TextView uploadAdd, TextView uploadDelete, ProgressBar uploadProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumnail = thumnail;
    this.uploadAdd = uploadAdd;
    this.uploadDelete = uploadDelete;
    this.uploadProgress = uploadProgress;
  }

  public abstract void setWantVm(@Nullable WantToViewModel wantVm);

  @Nullable
  public WantToViewModel getWantVm() {
    return mWantVm;
  }

  public abstract void setItem(@Nullable WantToModel.UploadFile item);

  @Nullable
  public WantToModel.UploadFile getItem() {
    return mItem;
  }

  @NonNull
  public static ItemWanttoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWanttoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWanttoUploadBinding>inflateInternal(inflater, R.layout.item_wantto_upload, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWanttoUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWanttoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root comes back unattached and without parent layout params.
    return ViewDataBinding.<ItemWanttoUploadBinding>inflateInternal(inflater, R.layout.item_wantto_upload, null, false, component);
  }

  public static ItemWanttoUploadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWanttoUploadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWanttoUploadBinding)bind(component, view, R.layout.item_wantto_upload);
  }
}
