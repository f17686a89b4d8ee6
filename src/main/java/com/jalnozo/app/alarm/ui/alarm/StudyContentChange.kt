/*
 * Text-field handler: it shows the typed text and writes it into the current alarm's studyContent
 * in place, without replacing the alarm.
 */
package com.jalnozo.app.alarm.ui.alarm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.jalnozo.app.alarm.data.model.Alarm

private class StudyContentChange(
    private val data: State<Alarm>,
    private val contentTextState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(content: String) {
        contentTextState.value = content
        data.value?.studyContent = content
    }
}
