/*
 * Shows notices that come from the server. load fetches the popup data for the app code and
 * version, and keeps each list entry's popup type, in order, as a queue in popupTypes. refreshView
 * then draws the head entry as a maintenance, forced-update, recommended-update or general notice.
 * The close and confirm buttons act on that same head: they call PopupListener, dismiss, open a
 * store link, or drop the head so refreshView draws the next entry. Hide choices for general
 * notices are kept in preferences as comma-joined popup indexes plus a yyyyMMdd day number, and
 * refreshView reads them back to skip notices. A failed fetch shows an error layout whose confirm
 * button reports the error.
 */
package com.jalnozo.app.common.ui.popup

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jalnozo.app.common.R
import com.jalnozo.app.common.data.model.PopupModel
import com.jalnozo.app.common.data.repository.PopupRepositoryImpl
import com.jalnozo.app.common.util.MarketUtil
import com.jalnozo.app.common.util.PreferenceManager
import com.jalnozo.app.common.util.ResultWrapper
import com.jalnozo.app.common.util.isTablet
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PopupDialog : DialogFragment() {
    interface PopupListener {
        fun onComplete()
        fun onFinish()
        fun onError(e: Throwable)
    }

    /**
     * Set by newInstance but not saved in the arguments bundle, so onCreate dismisses the dialog
     * when this is null.
     */
    var popupListener: PopupListener? = null
    var appCode: String = ""
    var version: String = "1.0.0"
    /**
     * Popup index of the general notice now on screen. refreshView sets it, and the close button
     * appends it to a hidden-ID preference. -1 means no notice has been drawn yet.
     */
    var choicePopupIndex = -1
    /**
     * Payload of the last successful fetch. It stays null until load succeeds, and refreshView
     * draws nothing while it is null.
     */
    private var data : PopupModel.Data? = null
    /**
     * Queue of popup types in list order. Only the first element matters: refreshView draws it and
     * both buttons branch on it. The error state replaces the queue with the single entry "retry".
     */
    private var popupTypes = mutableListOf<String>()
    /**
     * Lazy because requireContext only works once the fragment is attached, which is after the
     * field initializers run.
     */
    private val preferenceManager by lazy { PreferenceManager(requireContext().applicationContext) }

    companion object {
        const val TAG = "PopupDialog"
        const val APP_CODE = "APP_CODE"
        const val VERSION = "VERSION"

        /**
         * Puts appCode and version into the arguments so they survive recreation. The listener is
         * held only in the field.
         */
        fun newInstance(appCode: String, version: String, popupListener: PopupListener) = PopupDialog().apply {
            this.popupListener = popupListener
            arguments = Bundle().apply {
                putString(APP_CODE, appCode)
                putString(VERSION, version)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is not in the bundle, so a fragment recreated by the system has none: it
        // goes, and the activity shows a new one.
        appCode = arguments?.getString(APP_CODE, "") ?: ""
        version = arguments?.getString(VERSION, "1.0.0") ?: "1.0.0"
        if (popupListener == null) dismiss()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Back press and outside touches cannot close the dialog, so only the two buttons end it.
        setCancelable(false)
        dialog?.apply {
            // requestFeature only takes effect before the window gets its content, so it runs
            // here, before the inflated view is attached. The transparent background lets the
            // rounded card show without the default frame.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.dialog_popup, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On a phone in landscape, the card width is fixed at 1000 px on every rotation. onStart
        // applies the same rule when the dialog first appears.
        if (activity?.resources?.isTablet() == false && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog?.let {
                it.findViewById<View>(R.id.popup_layout).apply {
                    val param = layoutParams
                    param.width = 1000 // 원하는 가로 사이즈를 px 단위로 설정해주세요.
                    layoutParams = param
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Tablets get a fixed 600 x 1100 px window. Phones get a full-screen window, and only
            // the card inside it is narrowed in landscape.
            if (activity?.resources?.isTablet() == true) {
                it.window?.setLayout(600, 1100)
            }else {
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    it.findViewById<View>(R.id.popup_layout).apply {
                        val param = layoutParams
                        param.width = 1000 // 원하는 가로 사이즈를 px 단위로 설정해주세요.
                        layoutParams = param
                    }
                }
                it.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skips the add transaction when this instance is already added, so a repeated show call
        // does not add it a second time.
        if(!isAdded) {
            super.show(manager, tag)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Lets long notice text scroll inside the TextView instead of being cut off.
        view.findViewById<TextView>(R.id.content).movementMethod = ScrollingMovementMethod()

        setupListener(view)
        load()
    }

    private fun setupListener(view: View) {
        /**
         * 창닫기 버튼 이다.
         */
        view.findViewById<CardView>(R.id.layout_close_btn)?.setOnClickListener {
            // With an empty queue (before load succeeds) the click does nothing. MAINTENANCE and
            // UPDATE_FORCE run an empty branch and fall through to onFinish and dismiss below.
            // Their close button is hidden anyway.
            val popupType = popupTypes.firstOrNull() ?: return@setOnClickListener
            when (popupType) {
                "MAINTENANCE", "UPDATE_FORCE" -> {
                }
                "OTHER" -> {
                    if (data != null) {
                        // Searches the whole list for the first entry with isDisplayLimit 1. That
                        // entry is not necessarily the one shown, and its displayLimit picks which
                        // hide list is updated.
                        val popup = data?.list?.firstOrNull { it.isDisplayLimit == 1 }
                        val displayLimit = popup?.displayLimit ?: ""
                        if (displayLimit == "NEVER") {
                            val hiddenIds = preferenceManager.preference.getString("PREF_NEVER_HIDDEN_OTHER", "") as String
                            // Appends the shown index, so an empty value becomes ",7" and then
                            // ",7,9". refreshView later tests this string with contains.
                            preferenceManager.setDefaultPref("PREF_NEVER_HIDDEN_OTHER", hiddenIds + "," + choicePopupIndex)
                        }else {
                            val hiddenIds = preferenceManager.preference.getString("PREF_TODAY_ID_HIDDEN_OTHER", "") as String
                            if (!hiddenIds.contains("choicePopupIndex")) {
                                preferenceManager.setDefaultPref("PREF_TODAY_ID_HIDDEN_OTHER", hiddenIds + ",$choicePopupIndex")
                                // Also stores today's date as a yyyyMMdd number, which
                                // getCheckTodayVisible compares against.
                                setCheckTodayVisible("PREF_TODAY_HIDDEN_OTHER")
                            }
                        }
                    }
                    popupListener?.onComplete()
                    dismiss()
                    return@setOnClickListener
                }
                "UPDATE_RECOMMEND" -> {
                    // Drops the recommended update that was just declined. If more entries remain,
                    // the next head is drawn in the same dialog. Otherwise the listener gets
                    // onComplete.
                    popupTypes.removeAt(0)
                    if (popupTypes.isNotEmpty()) {
                        refreshView()
                        return@setOnClickListener
                    }
                    popupListener?.onComplete()
                    dismiss()
                    return@setOnClickListener
                }
                else -> return@setOnClickListener
            }
            // Reached only by the MAINTENANCE and UPDATE_FORCE branch. Every other branch returns
            // first.
            popupListener?.onFinish()
            dismiss()
        }

        /**
         * 확인 또는 스토어로 이동 버튼 이다.
         */
        view.findViewById<CardView>(R.id.layout_confirm_btn)?.setOnClickListener {
            // Types outside this when, such as "retry", do nothing here. In the error state load
            // puts a different listener on this button.
            val popupType = popupTypes.firstOrNull() ?: return@setOnClickListener
            when (popupType) {
                "MAINTENANCE" -> {
                    popupListener?.onFinish()
                    dismiss()
                }
                "UPDATE_FORCE", "UPDATE_RECOMMEND" -> {
                    // onFinish fires before the store is opened, and the dialog is not dismissed
                    // on this path. If the context is gone or the link is null, no intent is
                    // started.
                    popupListener?.onFinish()
                    // store 이동
                    val isPlayStore = MarketUtil.getMarket(requireContext().applicationContext)
                    val link = if (isPlayStore) data?.info?.linkPlaystore else data?.info?.linkOnestore

                    val context = this.context ?: return@setOnClickListener
                    link ?: return@setOnClickListener

                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    context.startActivity(intent)
                }
                "OTHER" -> {
                    popupListener?.onComplete()
                    dismiss()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshView(isFail: Boolean = false) {
        // Does nothing until the view exists. isFail draws the network-error layout, and otherwise
        // the head of popupTypes is drawn from data.
        val rootView = view ?: return
        val tvContent = rootView.findViewById<TextView>(R.id.content)
        val tvConfirmBtn = rootView.findViewById<TextView>(R.id.confirm_btn)
        val tvCloseBtn = rootView.findViewById<TextView>(R.id.close_btn)
        val layoutCloseBtn = rootView.findViewById<CardView>(R.id.layout_close_btn)
        val title = rootView.findViewById<TextView>(R.id.title_tv)
        val layoutTitle = rootView.findViewById<LinearLayout>(R.id.layout_title)
        val errorTitle = rootView.findViewById<LinearLayout>(R.id.title_error)
        val progressLayout = rootView.findViewById<ProgressBar>(R.id.progress)
        val popupLayout = rootView.findViewById<CardView>(R.id.popup_layout)
        val popupIcon = rootView.findViewById<ImageView>(R.id.popup_icon)

        if (isFail) {
            progressLayout.visibility = View.GONE
            popupLayout.visibility = View.VISIBLE
            layoutCloseBtn.visibility = View.GONE
            rootView.findViewById<View>(R.id.body_message_bottom_view).visibility = View.GONE

            layoutTitle.visibility = View.GONE
            errorTitle.visibility = View.VISIBLE

            tvContent.gravity = Gravity.CENTER
            tvContent.text =  "네트워크에 접속할 수 없습니다.\n네트워크 연결 상태를 확인해주세요."
            tvConfirmBtn?.text = "재시도"
            // A placeholder type that no close-button branch handles, so the buttons stay inert
            // until load puts its own confirm listener in place.
            popupTypes = mutableListOf<String>("retry")
        }else {
            val data = data ?: return
            // The progress bar stays visible and the card stays hidden when the list is empty.
            if (!data.list.isNullOrEmpty()) {
                progressLayout.visibility = View.GONE
                popupLayout.visibility = View.VISIBLE
            }

            // Keeps only the entries whose type matches the head, and shows the last of them.
            val popupList = data.list?.filter { it.popupType == popupTypes.firstOrNull() }
            tvContent?.apply {
                try {
                   // An empty filtered list makes get(-1) throw. The catch then uses the first
                   // entry of the head type, or empty text.
                   text = popupList?.get(popupList.size - 1)?.content
                } catch (e: Exception) {
                    text = data.list?.firstOrNull { it.popupType == (popupTypes.firstOrNull() ?: "") }?.content ?: ""
                }
            }

            val popupType = popupTypes.firstOrNull()
            when (popupType) {
                "MAINTENANCE" -> {
                    title?.text = "임시점검 공지"
                    tvConfirmBtn?.text = "확인"
                    layoutCloseBtn.visibility = View.GONE
                    popupIcon?.setImageResource(R.drawable.icon_popup_test) // 임시점검
                }
                "UPDATE_FORCE" -> {
                    title?.text = "업데이트 공지"
                    tvConfirmBtn?.text = "스토어로 이동"
                    layoutCloseBtn?.visibility = View.GONE
                    popupIcon?.setImageResource(R.drawable.icon_popup_update)
                }
                "UPDATE_RECOMMEND" -> {
                    title?.text = "업데이트 공지"
                    tvConfirmBtn?.text = "스토어로 이동"
                    tvCloseBtn?.text = "다음에"
                    layoutCloseBtn?.visibility = View.VISIBLE
                    popupIcon?.setImageResource(R.drawable.icon_popup_update) // 업데이트
                }
                "OTHER" -> {
                    // Hide lists default to "-1". A popup index is "hidden" when its decimal text
                    // occurs anywhere in these strings.
                    val isNeverHidden = preferenceManager.preference.getString("PREF_NEVER_HIDDEN_OTHER", "-1") as String
                    val isTodayHidden = preferenceManager.preference.getString("PREF_TODAY_ID_HIDDEN_OTHER", "-1") as String
                    // The last notice, as tvContent shows above. The head is "OTHER" only when the
                    // list holds one, so last() has an element here.
                    val popup = popupList?.last()
                    val appPopupIdx = popup?.appPopupIdx.toString()

                    // A hidden notice is completed at once unless the list's last entry is also
                    // OTHER. In that case it is still drawn, and the display-limit checks below
                    // decide.
                    if (isTodayHidden.contains(appPopupIdx) || isNeverHidden.contains(appPopupIdx)) {
                        if (data.list?.last()?.popupType != "OTHER") {
                            complete()
                            return
                        }
                    }

                    tvContent?.text = popup?.content
                    // Kept for the close button, which appends this index to a hide list.
                    choicePopupIndex = popup?.appPopupIdx ?: -1

                    if (popup != null && popup.isDisplayLimit == 1) {
                        when (popup.displayLimit ?: "") {
                            "NEVER" -> {
                                tvCloseBtn?.text = "다시 보지않기"
                                if (isNeverHidden.contains(appPopupIdx.toString())) {
                                    complete()
                                    return
                                }
                            }
                            else -> {
                                tvCloseBtn?.text = "오늘 그만보기"
                                // getCheckTodayVisible returns false when a "today" mark was set
                                // today or later. Only then does an index in the today list skip
                                // the notice, so the today list has no effect on later days.
                                if (!this.getCheckTodayVisible("PREF_TODAY_HIDDEN_OTHER")) {
                                    if (isTodayHidden.contains(appPopupIdx.toString())) {
                                        complete()
                                        return
                                    }
                                }
                            }
                        }
                    } else {
                        // A notice without a display limit cannot be hidden, so only the confirm
                        // button remains.
                        layoutCloseBtn.visibility = View.GONE
                    }
                    title?.text = "공지사항"
                    tvConfirmBtn?.text = "확인"
                    popupIcon?.setImageResource(R.drawable.icon_popup_notice) // 기타 사항
                }
                else -> {
                    // An unknown head type reports completion without dismissing or drawing
                    // anything.
                    popupListener?.onComplete()
                    return
                }
            }
        }
    }

    /**
     * Hides the card and reports completion, but does not dismiss the dialog itself.
     */
    private fun complete() {
        val rootView = view ?: return
        val clRoot = rootView.findViewById<CardView>(R.id.popup_layout)
        clRoot.visibility = View.GONE
        popupListener?.onComplete()
    }

    /**
     * Returns true when no day is stored (0) or the stored yyyyMMdd number is earlier than
     * today's. As eight-digit numbers, later days always compare higher. SimpleDateFormat uses the
     * device's default time zone.
     */
    private fun getCheckTodayVisible(todayVisiblePreferenceKey: String): Boolean {
        val todayVisible = preferenceManager.preference.getInt(todayVisiblePreferenceKey, 0)

        val now = System.currentTimeMillis()
        val date = Date(now)
        val sdfNow = SimpleDateFormat("yyyyMMdd")
        val time = sdfNow.format(date)

        if (todayVisible != 0) {
            if (todayVisible >= time.toInt()) {
                return false
            }
        }
        return true
    }

    private fun setCheckTodayVisible(todayVisiblePreferenceKey: String) {
        val now = System.currentTimeMillis()

        val date = Date(now)
        val sdfNow = SimpleDateFormat("yyyyMMdd")
        val time = sdfNow.format(date)

        // Stores the day as an Int. For example, a date rendered as "20xx0315" becomes an
        // eight-digit number that fits in an Int.
        preferenceManager.setDefaultPref(todayVisiblePreferenceKey, time.toInt())
    }

    private fun load() {
        // Runs on the main dispatcher, so the view updates after the fetch happen on the UI
        // thread. The Job is not tied to the fragment lifecycle.
        CoroutineScope(Dispatchers.Main + Job()).launch {
            val r = PopupRepositoryImpl().getPopup(appCode, version, "Android")
            when (r) {
                is ResultWrapper.Success<*> -> {
                    // The success value is cast unchecked. Any other type would throw here.
                    val res = r.value as PopupModel.Response
                    // A reply without data has no popup to show.
                    data = res.data ?: return@launch complete()
                    // Maps every list entry to its type, in list order. A null list leaves the
                    // queue empty, so refreshView shows nothing.
                    popupTypes = res.data!!.list?.map {
                        it.popupType
                    }?.toMutableList() ?: mutableListOf()
                    refreshView()
                }
                is ResultWrapper.Error -> {
                    // Draws the error layout first, then replaces the confirm listener set in
                    // setupListener. Tapping it reports the error value to the listener.
                    refreshView(true)
                    view?.findViewById<CardView>(R.id.layout_confirm_btn)?.apply {
                        setOnClickListener {
                            popupListener?.onError(r.value)
                            // Any exception thrown while dismissing is swallowed. onError has
                            // already been called at that point.
                            try {
                                this@PopupDialog.dismiss()
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
            }
        }
    }
}
