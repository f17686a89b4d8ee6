/*
 * Records a row choice as the pending menu value; for the sound menu it also plays that sound as a
 * preview.
 */
package com.jalnozo.app.alarm.ui.alarm

import android.content.Context
import com.jalnozo.app.alarm.data.model.MenuEnum
import kotlin.jvm.internal.Ref

internal class SoundIndexChange(
    private val tempMenuValue: Ref.IntRef,
    private val menuEnum: Ref.ObjectRef<MenuEnum>,
    private val alarmViewModel: AlarmViewModel,
    private val context: Context,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // This is stored for every menu, so SaveOrMenuConfirm can commit it.
        tempMenuValue.element = index
        if (menuEnum.element == MenuEnum.SOUND) {
            alarmViewModel.play(AlarmModule.getSound(context, index))
        }
    }
}
