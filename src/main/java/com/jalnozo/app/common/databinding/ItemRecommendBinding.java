package com.jalnozo.app.common.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_recommend, which has no views with ids and no variables.
 */
public abstract class ItemRecommendBinding extends ViewDataBinding {
  protected ItemRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
