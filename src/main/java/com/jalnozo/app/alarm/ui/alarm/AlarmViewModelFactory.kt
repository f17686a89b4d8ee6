/*
 * Builds an AlarmViewModel from the repository and modules for a ViewModelProvider.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalnozo.app.alarm.data.repository.AlarmRepository

class AlarmViewModelFactory(
    private val repository: AlarmRepository,
    private val alarmModule: AlarmModule,
    private val musicModule: MusicModule,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored: every request gets an AlarmViewModel, cast unchecked to T.
        return AlarmViewModel(repository, alarmModule, musicModule) as T
    }
}
