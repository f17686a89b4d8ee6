/*
 * Builds the app's AlertDialogs: an alert with an optional confirm button and a cancel button, a
 * non-cancelable loading dialog that is returned without being shown, and a single-button notice.
 * Both shown dialogs change the gravity of their message text after `show()`, because the message
 * TextView can only be looked up once the dialog is displayed.
 */
package com.jalnozo.app.common.ui.want

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jalnozo.app.common.R

object WantToDialogModule {

    fun showAlertDialog(context: Context, title: String, message: String, gravity: Int = Gravity.START, positive : (() -> Unit)? = null) {
        val dialog = AlertDialog.Builder(context)
        val signalDialog = dialog.create()
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setCancelable(false)

        // The confirm button is added only when a callback is given, so without one the alert
        // offers only cancel.
        if (positive != null) {
            dialog.setPositiveButton("확인") { _, _ ->
                positive.invoke()
                signalDialog.dismiss()
            }
        }
        dialog.setNegativeButton("취소") { _, _ -> signalDialog.dismiss() }

        val shownDialog = dialog.show()
        // The safe call leaves the gravity unchanged if the message view is not found.
        shownDialog.findViewById<TextView>(android.R.id.message)?.gravity = gravity
    }


    fun showProgressDialog(context: Context, negative : (() -> Unit)? = null) : AlertDialog {
        val dialog = AlertDialog.Builder(context)
        dialog.setView(R.layout.dialog_loading)
        dialog.setCancelable(false)
        dialog.setNegativeButton("취소") { _, _ -> negative?.invoke() }
        // The caller must show and dismiss this dialog. The cancel button runs `negative` if one
        // was given, then AlertDialog closes itself.
        return dialog.create()
    }



    fun showConfirmDialog(context: Context, title: String, message: String, gravity: Int = Gravity.START) {
        val dialog = AlertDialog.Builder(context)
        val signalDialog = dialog.create()

        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setCancelable(false)

        dialog.setPositiveButton("확인") { _, _ -> signalDialog.dismiss() }

        val shownDialog = dialog.show()
        shownDialog.findViewById<TextView>(android.R.id.message)?.gravity = gravity
    }

}
