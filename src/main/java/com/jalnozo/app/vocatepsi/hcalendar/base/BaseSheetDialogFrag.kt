/*
 * A base bottom sheet fragment that builds its view from the layout id the subclass gives and owns
 * a lazily created CompositeDisposable. Subclasses add their subscriptions to it, and all of them
 * are disposed when the fragment is destroyed.
 */
package com.jalnozo.app.vocatepsi.hcalendar.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable

abstract class BaseSheetDialogFrag : BottomSheetDialogFragment() {

    /* == composite (관리) == */
    protected val disposables by lazy { CompositeDisposable() }

    /* == create == */
    abstract fun getLayoutId() : Int
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Clearing before super.onDestroy disposes every subscription the subclasses added.
     */
    override fun onDestroy() {
        // 모든 Observer를 삭제합니다.
        disposables.clear()
        super.onDestroy()
    }
}
