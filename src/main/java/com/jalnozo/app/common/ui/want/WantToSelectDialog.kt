/*
 * A bottom sheet that shows strings as a radio-button list and marks the current choice. Tapping a
 * row passes its string to `selectEvent` and closes the sheet. `newInstance` puts the list and the
 * current choice into arguments and keeps the callback in a field. `onCreate` reads the arguments
 * back, and `setupView` hands the list to SelectAdapter, whose rows are bound by ViewHolder.
 */
package com.jalnozo.app.common.ui.want

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalnozo.app.common.R
import com.jalnozo.app.common.databinding.RadiolistItemBinding

class WantToSelectDialog : BottomSheetDialogFragment() {
    /**
     * Stays null when `newInstance` got an empty list, because that list is never written to
     * arguments.
     */
    var datas : List<String>? = null
    private var selectEvent : ((String) -> Unit)? = null
    var selectData : String= ""
    private val menuAdapter by lazy { SelectAdapter() }
    private var appColor: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments at all, `datas` stays null and `selectData` falls back to an empty
        // string.
        datas = arguments?.getStringArrayList(DATAS)?.toList()
        selectData = arguments?.getString(SELECT)?: ""
        // Recreated by the system, it has lost selectEvent: it goes, and the field opens it again.
        if (selectEvent == null) dismiss()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_wantto_select, container)
    }

    /**
     * Replaces the default dialog so the sheet uses the `NewDialog` theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), R.style.NewDialog)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }


    override fun onStart() {
        super.onStart()
        val parentView = requireView().parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parentView)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }


    fun setupView() {
        view?.let { v ->
            v.findViewById<RecyclerView>(R.id.radio_group)?.let { recyclerView->
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
                recyclerView.adapter = menuAdapter
                // With null `datas` the adapter gets no list, and the sheet shows no rows.
                datas?.let { menuAdapter.submitList(it) }
            }
        }
    }


    inner class SelectAdapter : ListAdapter<String, ViewHolder>(object : DiffUtil.ItemCallback<String>() {
        /**
         * Returning false here means no old item ever matches a new one, so every submitted list
         * is treated as entirely new content.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = false
        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = false
    }) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(RadiolistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The row's string is read at the holder's adapter position rather than at the
            // `position` parameter.
            holder.onBind(getItem(holder.adapterPosition))
        }
    }


    inner class ViewHolder(val binding : RadiolistItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun onBind(data : String) {
            // The click listener is set again on every bind, so it always captures the string of
            // the row's current item.
            binding.root.setOnClickListener {
                selectEvent?.invoke(data)
                dismiss()
            }

            binding.radioButton.text = data

            // Every pass of the loop assigns the same comparison, so the result is checked only
            // when the row text equals `selectData`. For example, with rows A, B and C and
            // `selectData` "B", only B is checked, while duplicate strings would all be checked.
            datas?.let {
                it.forEachIndexed { _, _ ->
                    binding.radioButton.isChecked = selectData == data
                }
            }
        }
    }



    companion object {
        const val TAG= "WantToSelectDialog"
        const val DATAS= "DATAS"
        const val SELECT= "SELECT"

        /**
         * selectEvent is kept in a field and is lost if the fragment is recreated, which then
         * dismisses itself. The list and selection go into arguments.
         */
        fun newInstance(select: String, datas: List<String>, selectEvent: (String) -> Unit): WantToSelectDialog {
            return WantToSelectDialog().apply {
                this.selectEvent = selectEvent

                arguments = Bundle().apply {
                    // An empty list is left out of arguments, and `onCreate` then sees null
                    // `datas`.
                    if(datas.isNotEmpty()) putStringArrayList(DATAS, ArrayList(datas))
                    putString(SELECT, select)
                }
            }
        }
    }
}
