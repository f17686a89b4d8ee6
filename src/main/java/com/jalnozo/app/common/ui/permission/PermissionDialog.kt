/*
 * Shows a non-cancelable dialog that lists permission entries and offers a shortcut to this app's
 * system settings page. newInstance stores the entries and a listener on the instance. When the
 * view is created, setupView fills in defaults through PermissionModel and feeds the adapter, and
 * setupListener wires the two buttons. onStart and onConfigurationChanged size the window for
 * tablets and phones.
 */
package com.jalnozo.app.common.ui.permission

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnozo.app.common.R
import com.jalnozo.app.common.databinding.DialogPermissionBinding
import com.jalnozo.app.common.util.isTablet

class PermissionDialog : DialogFragment()
{
    /**
     * Assigned in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var viewDataBinding: DialogPermissionBinding
    private val permissionAdapter by lazy { PermissionAdapter() }
    /**
     * setupView fills in defaults on these items in place, so the caller's objects change too.
     */
    var datas: List<PermissionModel.Permission>? = null
    var permissionListener: PermissionListener? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Recreated by the system, it has lost its list and listener: the activity shows a new one.
        if (permissionListener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Back press and outside taps no longer close the dialog, which leaves the confirm button
        // as the way out.
        isCancelable = false
        // requestFeature has to run before the window's content is set, which is why it runs here
        // during inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        viewDataBinding = DialogPermissionBinding.inflate(LayoutInflater.from(context), container, false)
        return viewDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        setupListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        // With no activity attached, this path assumes a tablet and changes nothing. onStart
        // assumes a phone in the same case.
        val isTablet = activity?.resources?.isTablet() ?: true
        if (!isTablet) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialog?.findViewById<View>(R.id.permission_layout)?.run {
                    val layoutParams = layoutParams
                    layoutParams.width = 1000
                    this.layoutParams = layoutParams
                }
            }
        }
    }

    override fun onStart()
    {
        super.onStart()
        dialog?.run {
            val isTablet = activity?.resources?.isTablet() ?: false
            if (isTablet) {
                // Sizes are in pixels. Phones instead get a window that fills the screen, with the
                // inner layout widened in landscape.
                window?.setLayout(600, 1100)
            } else {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    dialog?.findViewById<View>(R.id.permission_layout)?.run {
                        val layoutParams = layoutParams
                        layoutParams.width = 1000
                        this.layoutParams = layoutParams
                    }
                }
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?)
    {
        // isAdded blocks a second show of an instance that is already attached. Exceptions from
        // super.show are swallowed, so nothing reaches the caller.
        if (this.isAdded.not()) {
            try {
                super.show(manager, tag)
            } catch (e: Exception) {
                // ignore, throw 됨
            }
        }
    }

    private fun setupView()
    {
        viewDataBinding.recycler.layoutManager = LinearLayoutManager(viewDataBinding.recycler.context, LinearLayoutManager.VERTICAL, false)
        viewDataBinding.recycler.adapter = permissionAdapter
        viewDataBinding.recycler.isNestedScrollingEnabled = false
        // Defaults are applied before the list reaches the adapter, so the first bind already
        // shows the filled icons and texts. With a null list the adapter stays empty.
        datas?.also { datas ->
            PermissionModel.convertPermissionDatas(datas)
            permissionAdapter.datas = this.datas
            permissionAdapter.notifyDataSetChanged()
        }
    }

    private fun setupListener()
    {
        viewDataBinding.permissionSettingTv.setOnClickListener {
            // Opens this app's details page in system settings using a package URI. The dialog
            // stays open meanwhile.
            activity?.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity?.packageName, null)
                )
            )
            permissionListener?.onSetting()
        }

        viewDataBinding.confirmBtn.setOnClickListener {
            // dismiss runs first, then onDismiss is called.
            dismiss()
            permissionListener?.onDismiss()
        }
    }


    interface PermissionListener
    {
        fun onDismiss()
        fun onSetting()
    }

    companion object
    {
        const val TAG = "PermissionDialog"

        // Only this path sets the list and the listener. An instance recreated without them closes
        // itself in onCreate.
        fun newInstance(datas: List<PermissionModel.Permission>, permissionListener: PermissionListener): PermissionDialog = PermissionDialog().apply {
            this.datas = datas
            this.permissionListener = permissionListener
        }
    }
}
