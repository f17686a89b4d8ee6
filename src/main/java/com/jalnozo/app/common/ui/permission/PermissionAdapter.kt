/*
 * Shows a list of permission entries as two row kinds, section headers and content rows.
 * getItemViewType picks the kind for each item, onCreateViewHolder inflates the matching binding,
 * and onBindViewHolder hands the same item to that holder. The adapter reads datas live, so
 * whoever replaces the list must call a notify method afterwards.
 */
package com.jalnozo.app.common.ui.permission

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnozo.app.common.databinding.ItemPermissionContentBinding
import com.jalnozo.app.common.databinding.ItemPermissionSectionBinding

class PermissionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * Null shows zero rows. Rows follow list order, headers included.
     */
    var datas: List<PermissionModel.Permission>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        return if (viewType == TYPE_SECTION) {
            val binding = ItemPermissionSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            SectionViewHolder(binding)
        } else {
            val binding = ItemPermissionContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ContentViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        when (holder) {
            is SectionViewHolder -> {
                // getOrNull stops a position past the end of the list from throwing; that row is
                // just left unbound.
                datas?.getOrNull(position)?.also {
                    holder.onBind(it)
                }
            }

            is ContentViewHolder -> {
                datas?.getOrNull(position)?.also {
                    holder.onBind(it)
                }
            }
        }
    }

    override fun getItemCount() = datas?.size ?: 0

    // Items without a section title are content rows; everything else is a section header.
    override fun getItemViewType(position: Int) = datas?.getOrNull(position)?.let {
        // A null list or a missing position falls back to TYPE_SECTION through the elvis at the
        // end.
        if (it.section.isEmpty()) {
            TYPE_CONTENT
        } else {
            TYPE_SECTION
        }
    } ?: TYPE_SECTION

    inner class SectionViewHolder(val binding: ItemPermissionSectionBinding) : RecyclerView.ViewHolder(binding.root)
    {
        fun onBind(item: PermissionModel.Permission)
        {
            binding.item = item
        }
    }

    inner class ContentViewHolder(val binding: ItemPermissionContentBinding) : RecyclerView.ViewHolder(binding.root)
    {
        fun onBind(item: PermissionModel.Permission)
        {
            // An img of 0 means no drawable, so the icon is hidden. The else branch must set
            // VISIBLE again because a recycled row may arrive with the icon hidden.
            if (item.img == 0) {
                binding.permissionIv.visibility = View.GONE
            } else {
                binding.permissionIv.visibility = View.VISIBLE
                binding.permissionIv.setImageResource(item.img)
            }
            binding.permissionTitle.text = item.title
            binding.permissionTv.text = item.content
        }
    }

    companion object
    {
        // onCreateViewHolder treats any value other than TYPE_SECTION as content.
        const val TYPE_SECTION = 0
        const val TYPE_CONTENT = 1
    }
}
