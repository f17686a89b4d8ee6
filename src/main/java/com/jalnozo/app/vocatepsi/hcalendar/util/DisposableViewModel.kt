package com.jalnozo.app.vocatepsi.hcalendar.util

import android.app.Application
import com.jalnozo.app.vocatepsi.hcalendar.base.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** BaseViewModel that keeps its Rx subscriptions and disposes them when the view model is cleared. */
abstract class DisposableViewModel(application: Application) : BaseViewModel(application) {

    private val disposables = CompositeDisposable()

    /** null 이 아닌 disposable 만 추가 */
    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
