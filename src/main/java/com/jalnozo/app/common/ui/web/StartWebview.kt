package com.jalnozo.app.common.ui.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class StartWebview : WebView {
    enum class StartWebviewEnum {
        START_ACT, START_BROWSER
    }

    var startEnum = StartWebviewEnum.START_ACT

    private fun init() {
        // 웹뷰 셋팅
        this.settings.javaScriptEnabled = true
        this.settings.useWideViewPort = true
        this.settings.loadWithOverviewMode = true
        // Starts at 100% scale, together with a wide viewport and overview mode.
        this.setInitialScale(100)

        // 링크 이동은 startEnum에 따라 startAction 또는 외부 브라우저로 처리
        this.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // Server redirects and subframe navigations load in this WebView. Every other link
                // is consumed because the method returns true. START_ACT passes the Uri to
                // startAction, and START_BROWSER sends an ACTION_VIEW intent.
                if (request?.isRedirect == true || request?.isForMainFrame == false) return false
                when (startEnum) {
                    StartWebviewEnum.START_ACT -> {
                        // A request without a URL is consumed and does nothing. If startAction is
                        // null the tap is dropped.
                        startAction?.invoke(request?.url ?: return@shouldOverrideUrlLoading true)
                    }
                    StartWebviewEnum.START_BROWSER -> try {
                        context?.startActivity(Intent(
                            Intent.ACTION_VIEW,
                            request?.url ?: return@shouldOverrideUrlLoading true
                        ))
                    } catch (e: ActivityNotFoundException) {
                        // No installed app can open this link; the tap is dropped.
                    }
                }
                return true
            }
        }
    }

    var startAction: ((Uri?) -> Unit)? = null
    /**
     * This constructor is for building the view in code; the AttributeSet constructors serve XML
     * inflation.
     */
    constructor(context: Context, layoutParams: ViewGroup.LayoutParams) : super(context) {
        this.layoutParams = layoutParams
        init()
    }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init()
    }
    constructor(context: Context, attributeSet: AttributeSet, defStyleRes: Int) : super(context, attributeSet, defStyleRes) {
        init()
    }
}
