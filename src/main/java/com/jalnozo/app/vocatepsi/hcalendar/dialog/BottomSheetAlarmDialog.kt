/*
 * Bottom sheet for picking an alarm time. The TimePicker starts at the hour and minute stored in
 * Pref. Confirm writes the picked time back to Pref, calls dialogClicks if one is set and then
 * dismisses, while cancel dismisses without saving. In onStart, when the display is rotated 90 or
 * 270 degrees, the sheet is stretched to full height and its peek height is set to the measured
 * content height, so it opens fully.
 */
package com.jalnozo.app.vocatepsi.hcalendar.dialog

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalnozo.app.vocatepsi.R
import com.jalnozo.app.vocatepsi.databinding.DialogAlarmBottomBinding
import com.jalnozo.app.vocatepsi.hcalendar.base.BaseBindingBottomSheetDialogFrag
import com.jalnozo.app.vocatepsi.hcalendar.pref.Pref

class BottomSheetAlarmDialog :
    BaseBindingBottomSheetDialogFrag<DialogAlarmBottomBinding>() {

    override fun getLayoutId(): Int = R.layout.dialog_alarm_bottom

    /**
     * The host sets this before the user confirms; if it is left null, confirm only saves and
     * closes.
     */
    var dialogClicks: Clicks? = null

    interface Clicks {
        fun confirmClick()
    }

    companion object {
        fun newInstance(): BottomSheetAlarmDialog = BottomSheetAlarmDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hour and minute properties exist from API 23; older versions go through currentHour
        // and currentMinute instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<TimePicker>(R.id.time_picker)!!.hour = Pref.getHour()
            requireView().findViewById<TimePicker>(R.id.time_picker)!!.minute = Pref.getMinute()
        } else {
            requireView().findViewById<TimePicker>(R.id.time_picker)!!.currentHour = Pref.getHour()
            requireView().findViewById<TimePicker>(R.id.time_picker)!!.currentMinute = Pref.getMinute()
        }

        requireView().findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.confirm)!!.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Pref.setSaveTime(
                    requireView().findViewById<TimePicker>(R.id.time_picker)!!.hour,
                    requireView().findViewById<TimePicker>(R.id.time_picker)!!.minute
                )
            } else {
                Pref.setSaveTime(
                    requireView().findViewById<TimePicker>(R.id.time_picker)!!.currentHour,
                    requireView().findViewById<TimePicker>(R.id.time_picker)!!.currentMinute
                )
            }


            // This runs after saving, so a listener that reads Pref gets the newly picked time.
            dialogClicks?.confirmClick()

            dismiss()
        }

    }


    override fun onStart() {
        super.onStart()

        val activity = activity
        if (activity != null) {


            @Suppress("DEPRECATION") val orientation: Int =
                activity.windowManager.defaultDisplay.rotation

            // Rotation is measured from the display's natural orientation, and 90 and 270 are
            // treated as landscape here.
            if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
                dialog?.let { dialog ->
                    val bottomSheet =
                        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)!!
                    bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // Peek height covers the whole content in landscape
                val contentView = view!!
                // post defers the block until after layout, when measuredHeight holds the real
                // content height instead of 0.
                contentView.post {
                    // The content's parent is the bottom sheet view, whose CoordinatorLayout
                    // params carry the BottomSheetBehavior; each cast throws if the hierarchy
                    // differs.
                    val parent = contentView.parent as View
                    val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = params.behavior
                    val bottomSheetBehavior = behavior as BottomSheetBehavior<*>
                    bottomSheetBehavior.peekHeight = contentView.measuredHeight
                    // Clears the container's background, so only the content's own background
                    // shows.
                    parent.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }
}
