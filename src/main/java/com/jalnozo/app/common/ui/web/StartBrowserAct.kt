/*
 * Shows a back button, a title and a StartWebview, filled from the TITLE_KEY and URI_KEY intent
 * extras. START_BROWSER mode sends tapped links to an ACTION_VIEW intent.
 */
package com.jalnozo.app.common.ui.web

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalnozo.app.common.R

class StartBrowserAct : AppCompatActivity() {

    companion object {
        const val TITLE_KEY = "TITLE_KEY"
        const val URI_KEY = "URI_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_start_browser)
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        // A missing title shows as empty text.
        findViewById<TextView>(R.id.title).text = intent.getStringExtra(TITLE_KEY) ?: ""
        findViewById<StartWebview>(R.id.webview).run {
            startEnum = StartWebview.StartWebviewEnum.START_BROWSER
            // If there is no URI extra, nothing is loaded.
            intent.getStringExtra(URI_KEY)?.let { uri ->
                loadUrl(uri)
            }
        }
    }
}
