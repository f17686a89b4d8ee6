package com.jalnozo.app.common.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of item_wantto_menu, which has no views with ids and no variables.
 */
public abstract class ItemWanttoMenuBinding extends ViewDataBinding {
  protected ItemWanttoMenuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
