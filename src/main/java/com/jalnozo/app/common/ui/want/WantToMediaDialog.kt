/*
 * A bottom sheet offering two ways to pick media. Its icons and labels follow `mediaType` in the
 * activity-scoped WantToViewModel. `newInstance` stores one action for each side in fields, and
 * tapping a side runs that action and then closes the sheet. The view model is fetched in
 * `onCreateView`, before `onViewCreated` calls `setupView`, which reads it. `onStart` opens the
 * sheet fully expanded.
 */
package com.jalnozo.app.common.ui.want

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalnozo.app.common.R
import com.jalnozo.app.common.util.FileUtil

class WantToMediaDialog : BottomSheetDialogFragment() {

    /**
     * Assigned in `onCreateView`, so `setupView` must not run before that callback.
     */
    private lateinit var wantToViewModel: WantToViewModel
    private var leftAction : (() -> Unit)? = null
    private var rightAction : (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, it has lost its actions: it goes, and the add button opens it
        // again.
        if (leftAction == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoping the view model to the activity lets the sheet read the `mediaType` the activity
        // set before opening it.
        wantToViewModel = ViewModelProvider(requireActivity()).get(WantToViewModel::class.java)
        return inflater.inflate(R.layout.dialog_wantto_file, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView(view)
        setupListener(view)
    }

    override fun onStart() {
        super.onStart()
        // The fragment's view sits inside the bottom-sheet container, and the behavior is taken
        // from that parent.
        val parentView = requireView().parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parentView)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }


    fun setupView(view : View) {
        val leftIcon = view.findViewById<ImageView>(R.id.left_iv)
        val leftText = view.findViewById<TextView>(R.id.left_tv)
        val rightIcon = view.findViewById<ImageView>(R.id.right_iv)
        val rightText = view.findViewById<TextView>(R.id.right_tv)

        // A null `mediaType`, or any value other than these two, leaves the icons and labels as
        // the layout defines them.
        when(wantToViewModel.mediaType.value) {
            FileUtil.MediaEnum.PICTURE -> {
                leftIcon.setImageResource(R.drawable.ic_want_photo)
                leftText.text = "카메라"
                rightIcon.setImageResource(R.drawable.ic_want_gallery)
                rightText.text = "갤러리"
            }
            FileUtil.MediaEnum.VIDEO -> {
                leftIcon.setImageResource(R.drawable.ic_want_movie)
                leftText.text = "비디오"
                rightIcon.setImageResource(R.drawable.ic_want_gallery)
                rightText.text = "갤러리"
            }
            else -> {
            }
        }
    }


    fun setupListener(view: View) {
        view.findViewById<ConstraintLayout>(R.id.left).setOnClickListener {
            leftAction?.invoke()
            // The action runs before dismissal. If the action is null, the tap only closes the
            // sheet.
            dismiss()
        }

        view.findViewById<ConstraintLayout>(R.id.right).setOnClickListener {
            rightAction?.invoke()
            dismiss()
        }
    }



    companion object {
        const val TAG= "WantToMediaDialog"

        /**
         * The actions live only in fields. A fragment recreated by the system has none, and
         * dismisses itself.
         */
        fun newInstance(leftAction: () -> Unit, rightAction: () -> Unit): WantToMediaDialog {
            return WantToMediaDialog().apply {
                this.leftAction = leftAction
                this.rightAction = rightAction
            }
        }
    }
}
