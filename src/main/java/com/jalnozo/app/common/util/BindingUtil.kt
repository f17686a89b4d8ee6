/*
 * Adds an isSelected layout attribute that sets View.isSelected, and an ImageView extension that
 * loads a local file with Glide.
 */
package com.jalnozo.app.common.util

import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import java.io.File

@BindingAdapter("isSelected")
fun bindIsSelected(view: View, selected: Boolean) {
    view.isSelected = selected
}

fun ImageView.bindGlideFile(file: File) {
    Glide.with(this).load(file).into(this)
}
