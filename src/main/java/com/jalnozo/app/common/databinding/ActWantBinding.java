/*
 * Abstract binding for the act_want layout. It holds a final reference to each view the layout
 * names, the bindable view model field mWantVm, and static factories that inflate or bind the
 * layout. The factories pass R.layout.act_want to the data binding runtime, which picks the
 * concrete implementation through the module's mapper. That implementation supplies setWantVm and
 * the actual view updates.
 */
package com.jalnozo.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnozo.app.common.R;
import com.jalnozo.app.common.ui.want.WantToViewModel;

/**
 * Each view is injected once by the subclass constructor and never reassigned.
 */
public abstract class ActWantBinding extends ViewDataBinding {
  @NonNull
  public final TextView adultTv;

  @NonNull
  public final ImageView adultVisibleBtn;

  @NonNull
  public final TextView at;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RelativeLayout categotyEmail;

  @NonNull
  public final TextView categotyEmailTv;

  @NonNull
  public final RelativeLayout categotyQuestion;

  @NonNull
  public final TextView categotyQuestionTv;

  @NonNull
  public final AppCompatCheckBox checkAdult;

  @NonNull
  public final AppCompatCheckBox checkPolicy;

  @NonNull
  public final EditText editAddress;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editTel;

  @NonNull
  public final View lineContent;

  @NonNull
  public final View lineMedia;

  @NonNull
  public final TextView mediaCurrentSize;

  @NonNull
  public final TextView mediaInfo;

  @NonNull
  public final LinearLayout mediaLayout;

  @NonNull
  public final TextView mediaLimitSize;

  @NonNull
  public final ProgressBar mediaProgress;

  @NonNull
  public final RecyclerView mediaRecycler;

  @NonNull
  public final TextView mediaSlash;

  @NonNull
  public final TextView pictureTv;

  @NonNull
  public final TextView policyInfoTv;

  @NonNull
  public final TextView policyTv;

  @NonNull
  public final ImageView policyVisibleBtn;

  @NonNull
  public final TextView questionTv;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final TextView videoTv;

  @NonNull
  public final ImageView wantTv;

  /**
   * Protected so the subclass setter can store the model; it stays null until setWantVm is called,
   * and getWantVm returns it as is.
   */
  @Bindable
  protected WantToViewModel mWantVm;

  /**
   * _localFieldCount sizes the set of observable fields the runtime tracks for this binding. Each
   * view argument is assigned to the field of the same name, so callers must pass them in this
   * exact order.
   */
  protected ActWantBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adultTv, ImageView adultVisibleBtn, TextView at, ImageView backBtn,
      RelativeLayout categotyEmail, TextView categotyEmailTv, RelativeLayout categotyQuestion,
      TextView categotyQuestionTv, AppCompatCheckBox checkAdult, AppCompatCheckBox checkPolicy,
      EditText editAddress, EditText editContent, EditText editEmail, EditText editName,
      EditText editTel, View lineContent, View lineMedia, TextView mediaCurrentSize,
      TextView mediaInfo, LinearLayout mediaLayout, TextView mediaLimitSize,
      ProgressBar mediaProgress, RecyclerView mediaRecycler, TextView mediaSlash,
      TextView pictureTv, TextView policyInfoTv, TextView policyTv, ImageView policyVisibleBtn,
      TextView questionTv, TextView sendBtn, TextView videoTv, ImageView wantTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adultTv = adultTv;
    this.adultVisibleBtn = adultVisibleBtn;
    this.at = at;
    this.backBtn = backBtn;
    this.categotyEmail = categotyEmail;
    this.categotyEmailTv = categotyEmailTv;
    this.categotyQuestion = categotyQuestion;
    this.categotyQuestionTv = categotyQuestionTv;
    this.checkAdult = checkAdult;
    this.checkPolicy = checkPolicy;
    this.editAddress = editAddress;
    this.editContent = editContent;
    this.editEmail = editEmail;
    this.editName = editName;
    this.editTel = editTel;
    this.lineContent = lineContent;
    this.lineMedia = lineMedia;
    this.mediaCurrentSize = mediaCurrentSize;
    this.mediaInfo = mediaInfo;
    this.mediaLayout = mediaLayout;
    this.mediaLimitSize = mediaLimitSize;
    this.mediaProgress = mediaProgress;
    this.mediaRecycler = mediaRecycler;
    this.mediaSlash = mediaSlash;
    this.pictureTv = pictureTv;
    this.policyInfoTv = policyInfoTv;
    this.policyTv = policyTv;
    this.policyVisibleBtn = policyVisibleBtn;
    this.questionTv = questionTv;
    this.sendBtn = sendBtn;
    this.videoTv = videoTv;
    this.wantTv = wantTv;
  }

  /**
   * ActWantBindingImpl stores the model, marks it dirty and schedules a rebind; null is accepted
   * and leaves the views reading no model.
   */
  public abstract void setWantVm(@Nullable WantToViewModel wantVm);

  @Nullable
  public WantToViewModel getWantVm() {
    return mWantVm;
  }

  @NonNull
  public static ActWantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Please use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   * instead and set the variable value with {@code vm.setExample(value)}.
   *
   * @param bindingComponent The reference to the data binding component used for the views
   */
  @NonNull
  @Deprecated
  public static ActWantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // root supplies layout parameters for the inflated tree and, when attachToRoot is true, also
    // receives it as a child.
    return ViewDataBinding.<ActWantBinding>inflateInternal(inflater, R.layout.act_want, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActWantBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and yields a tree with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Please use {@link #inflate(LayoutInflater)}
   * instead and set the variable value with {@code vm.setExample(value)}.
   *
   * @param bindingComponent The reference to the data binding component used for the views
   */
  @NonNull
  @Deprecated
  public static ActWantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so the caller must add the returned root view to a container
    // itself.
    return ViewDataBinding.<ActWantBinding>inflateInternal(inflater, R.layout.act_want, null, false, bindingComponent);
  }

  @NonNull
  public static ActWantBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from act_want, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This version is deprecated. Please use {@link #bind(View)}
   * instead and set the variable value with {@code vm.setExample(value)}.
   *
   * @param bindingComponent The reference to the data binding component used for the views
   */
  @Deprecated
  public static ActWantBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The runtime resolves the binding through DataBinderMapperImpl, which throws
    // IllegalArgumentException for a root whose tag is not "layout/act_want_0", so the cast only
    // ever receives this layout's binding.
    return (ActWantBinding)bind(bindingComponent, view, R.layout.act_want);
  }
}
