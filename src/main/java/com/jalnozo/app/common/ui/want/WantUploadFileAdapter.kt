/*
 * Binds each entry of wantToViewModel.datas to an item_wantto_upload row, taking both the row
 * count and the items from that list. Each row's data binding gets the view model, the item and
 * the lifecycle owner so that bound expressions can observe LiveData. setupView then sets the
 * thumbnail from the item's compress state. It reads compressState's value once per bind, so the
 * thumbnail only changes when the row is bound again.
 */
package com.jalnozo.app.common.ui.want

import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.jalnozo.app.common.R
import com.jalnozo.app.common.data.model.WantToModel
import com.jalnozo.app.common.databinding.ItemWanttoUploadBinding
import com.jalnozo.app.common.util.FileUtil
import com.jalnozo.app.common.util.bindGlideFile
import com.jalnozo.app.common.util.toPx

class WantUploadFileAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val wantToViewModel: WantToViewModel
) :
    RecyclerView.Adapter<WantUploadFileAdapter.ViewHolder>() {

    inner class ViewHolder(private val binding: ItemWanttoUploadBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binding variables are set first and executePendingBindings runs last, so the row is
         * fully applied within this bind call.
         */
        fun onBind(item: WantToModel.UploadFile) {
            binding.wantVm = wantToViewModel
            binding.item = item
            binding.lifecycleOwner = lifecycleOwner
            setupView(item)
            binding.executePendingBindings()
        }

        private fun setupView(item: WantToModel.UploadFile) {
            // Only COMPLETE and FAIL set the image here; any other compress state clears the
            // view's current image.
            when (item.compressState.value) {
                WantToModel.FileCompressEnum.COMPLETE -> {
                    // If a COMPLETE item has no originFile, nothing is set and the view keeps the
                    // image it already had.
                    item.originFile?.let { file ->
                        if (wantToViewModel.mediaType.value == FileUtil.MediaEnum.VIDEO) {
                            // API 29 and up builds the thumbnail from the File at 72.toPx() on
                            // both sides. Older versions use the path and MINI_KIND.
                            val thumb = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ThumbnailUtils.createVideoThumbnail(file, Size(72.toPx(), 72.toPx()), null)
                            } else {
                                ThumbnailUtils.createVideoThumbnail(
                                    file.path,
                                    MediaStore.Images.Thumbnails.MINI_KIND)
                            }
                            binding.thumnail.setImageBitmap(thumb)
                        } else {
                            // Any media type other than VIDEO, including PICTURE, loads the file
                            // through bindGlideFile.
                            binding.thumnail.bindGlideFile(file)
                        }
                    }
                }
                WantToModel.FileCompressEnum.FAIL -> {
                    binding.thumnail.setImageResource(R.drawable.img_failed)
                }
                else -> {
                    binding.thumnail.setImageDrawable(null)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ) = ViewHolder(
        ItemWanttoUploadBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reads the item by the given position. If that index is no longer in datas, the bind
        // is skipped.
        val item = wantToViewModel.datas.getOrNull(position) ?: return
        holder.onBind(item)
    }

    /**
     * The count comes from the same list that onBindViewHolder reads.
     */
    override fun getItemCount() = wantToViewModel.datas.size

    /**
     * Each row's id is its position, so an item that moves to a new position gets a new id.
     */
    override fun getItemId(position: Int) = position.toLong()
}
