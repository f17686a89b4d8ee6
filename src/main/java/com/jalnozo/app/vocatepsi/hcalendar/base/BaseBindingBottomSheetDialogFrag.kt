/*
 * Puts a data binding of the subclass layout in place of the plain inflation in
 * BaseSheetDialogFrag and returns its root as the sheet's view. viewDataBinding is usable only
 * after onCreateView has run.
 */
package com.jalnozo.app.vocatepsi.hcalendar.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseBindingBottomSheetDialogFrag<T : ViewDataBinding> : BaseSheetDialogFrag() {
    lateinit var viewDataBinding: T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // With the fragment as lifecycle owner, LiveData bound in the layout updates the views.
        viewDataBinding.lifecycleOwner = this
        return viewDataBinding.root
    }

    override fun onDestroy() {
        // 모든 Observer를 삭제합니다.
        disposables.clear()
        super.onDestroy()
    }
}
