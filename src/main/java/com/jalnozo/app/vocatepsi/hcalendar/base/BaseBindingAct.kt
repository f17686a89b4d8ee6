/*
 * Adds data binding to BaseAct, setting the same layout through DataBindingUtil after the base
 * onCreate and making the activity the binding's lifecycle owner.
 */
package com.jalnozo.app.vocatepsi.hcalendar.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import android.os.Bundle

abstract class BaseBindingAct<T : ViewDataBinding> : BaseAct(){
  
  /* == setup == */
  lateinit var viewDataBinding: T
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId())
    viewDataBinding.lifecycleOwner = this
  }
}
