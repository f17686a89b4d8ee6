/*
 * Holds the state of the alarm list and the alarm edit screens. The list comes from the repository
 * flow, and the UI changes expansion, checks, switches and edit mode through the on* methods. Menu
 * choices build the edited alarm in alarmItem. Alarms are scheduled or cancelled through
 * alarmModule when they are switched, saved or deleted. Sound previews go through musicModule,
 * which is released before each menu change and when the view model is cleared.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnozo.app.alarm.data.model.Alarm
import com.jalnozo.app.alarm.data.model.MenuEnum
import com.jalnozo.app.alarm.data.model.getDefaultAlarm
import com.jalnozo.app.alarm.data.repository.AlarmRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AlarmViewModel(
    private val alarmRepository: AlarmRepository,
    private val alarmModule: AlarmModule,
    private val musicModule: MusicModule,
) :
    ViewModel() {

    /**
     * reveal holds the id of the expanded card (the collapse paths set it to 0), checks holds the
     * ids picked for deletion, and switches holds the ids of alarms that are on.
     */
    private val _state = MutableStateFlow(AlarmViewState())
    private val _isEdit = MutableStateFlow(false)
    /**
     * The alarm being edited starts as the default alarm and is replaced by initializeAlarm when
     * an alarm is passed in.
     */
    private val _alarmItem = MutableStateFlow(getDefaultAlarm())

    init {
        viewModelScope.launch {
            alarmRepository.getAlarms().collect {
                // Every new list from the repository rebuilds the whole state, so reveal and
                // checks take the constructor defaults of AlarmViewState. An alarm counts as on
                // when its tempRepeatCount is above -1, so 0 or 3 is on and -1 is off.
                _state.value =
                    AlarmViewState(
                        it,
                        switches = it.filter { item -> item.tempRepeatCount > -1 }
                            .map { item -> item.id })
            }
        }
    }

    val state: StateFlow<AlarmViewState> get() = _state

    val isEdit: StateFlow<Boolean> get() = _isEdit

    val alarmItem: StateFlow<Alarm> get() = _alarmItem

    fun initializeAlarm(alarm: Alarm?) {
        // A null alarm leaves alarmItem as it is.
        if (alarm != null) {
            _alarmItem.value = alarm
        }
    }

    fun onItemExpanded(cardId: Long) {
        // Only one card is expanded at a time, so expanding another card replaces the id.
        if (_state.value.reveal == cardId) return
        _state.value.copy().also {
            it.reveal = cardId
            _state.value = it
        }
    }

    fun onItemCollapsed(cardId: Long) {
        // A collapse from a card that is not the expanded one is ignored, so it cannot close a
        // different card.
        if (_state.value.reveal != cardId) return
        _state.value.copy().also {
            it.reveal = 0
            _state.value = it
        }
    }

    fun onSwitchChanged(item: Alarm, isSwitch: Boolean) {
        viewModelScope.launch {
            // The passed alarm is changed in place and then written through updateAlarm. Off
            // stores -1, and on restores its repeatCount.
            item.tempRepeatCount = if (isSwitch) item.repeatCount else -1
            _state.value.copy().also {
                val switches = it.switches.toMutableList()
                if (isSwitch) {
                    switches.add(item.id)
                    item.tempRepeatCount = item.repeatCount
                    alarmModule.nextAlarm(item)

                } else {
                    switches.remove(item.id)
                    item.tempRepeatCount = -1
                    alarmModule.releaseAlarm(item)
                }
                it.switches = switches
                _state.value = it
                // The switch shows in the state before the database write finishes.
                alarmRepository.updateAlarm(item)
            }
        }
    }

    fun onCheckedChanged(cardId: Long, isChecked: Boolean) {
        _state.value.copy().also {
            val list = it.checks.toMutableList()
            if (isChecked) list.add(cardId) else list.remove(cardId)
            it.checks = list
            _state.value = it
        }
    }

    fun onAllCheckedChanged(isChecked: Boolean) {
        _state.value.copy().also {
            // Checking all selects every alarm currently in the list, and unchecking clears the
            // selection.
            it.checks = if (isChecked) {
                it.list.map { item -> item.id }
            } else {
                emptyList()
            }
            _state.value = it
        }
    }

    fun onEditEvent() {
        _state.value.copy().also {
            // Entering or leaving edit mode collapses any card and clears the selection, so old
            // checks do not carry over.
            _isEdit.value = !_isEdit.value
            it.reveal = 0
            it.checks = emptyList()
            _state.value = it
        }
    }

    /**
     * value must match the cast in each case, or a ClassCastException is thrown: TIME takes a Pair
     * of Ints, and the other cases take an Int.
     */
    fun <T> onMenuSelect(enum: MenuEnum, value: T) {
        // Any sound preview is stopped before the alarm changes.
        stop()
        _alarmItem.value.copy().also {
            when (enum) {
                MenuEnum.TIME -> {
                    value as Pair<*, *>
                    it.timeHour = value.first as Int
                    it.timeMinute = value.second as Int
                }

                MenuEnum.SOUND -> {
                    it.sound = value as Int
                }

                MenuEnum.REPEAT_DAY -> {
                    // -1 means no repeat days and is stored as 0.
                    if (value == -1) it.repeatDay = 0
                    else it.repeatDay = value as Int
                }

                MenuEnum.REPEAT_TIME -> {
                    val time = value as Int
                    when {
                        // 반복 안함 설정
                        time < 0 -> {
                            // Stored as repeatTime 0 with repeatCount 1.
                            it.repeatTime = 0
                            it.repeatCount = 1
                            it.tempRepeatCount = 1
                        }

                        else -> {
                            // Picking 5 when repeatCount is 0 gives repeatTime 5, repeatCount 1
                            // and tempRepeatCount 1. A repeatCount of 3 would be kept as it is.
                            if (it.repeatCount == 0) { // 설정 시 자동으로 ON
                                it.repeatCount = 1
                                it.tempRepeatCount = 1
                            }
                            it.repeatTime = time
                        }
                    }
                }

                MenuEnum.REPEAT_COUNT -> {
                    it.repeatCount = value as Int
                    // tempRepeatCount follows repeatCount, so the edited alarm is on with the new
                    // count.
                    it.tempRepeatCount = it.repeatCount
                }

                MenuEnum.STUDY -> {
                    it.studyType = value as Int
                }

                else -> {

                }
            }
            // Assigning the copy makes alarmItem emit the edit.
            _alarmItem.value = it
        }
    }

    fun onSaveEvent() {
        // NonCancellable: the screen finishes right after this call, which cancels viewModelScope.
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            // Copying repeatCount into tempRepeatCount switches the saved alarm on by the rule
            // above.
            _alarmItem.value.tempRepeatCount = _alarmItem.value.repeatCount
            // The id returned by insertAlarm is stored before nextAlarm runs, so the scheduled
            // alarm carries the saved id. These writes change the current alarmItem object in
            // place.
            _alarmItem.value.id = alarmRepository.insertAlarm(_alarmItem.value)
            alarmModule.nextAlarm(_alarmItem.value)
        }
    }

    fun onDeleteEvent(items: List<Alarm>) {
        viewModelScope.launch(Dispatchers.IO) {
            // The deleted alarms' alarm clocks are cancelled too, or they would still fire.
            items.forEach { alarmModule.releaseAlarm(it) }
            alarmRepository.deleteAlarms(items)
            // Deleted ids are dropped from the selection and edit mode ends.
            _state.value.copy().also {
                val list = it.checks.toMutableList()
                list.removeAll(items.map { item -> item.id })
                _isEdit.value = false
                it.checks = list
                _state.value = it
            }
        }
    }

    // region MusicModule
    fun play(uri: Uri) {
        musicModule.prepare(uri)
    }

    fun stop() {
        musicModule.release()
    }
    //endregion

    override fun onCleared() {
        // Releases the player when the view model is cleared, so a preview cannot keep playing.
        musicModule.release()
        super.onCleared()
    }
}
