/*
 * Shows a web page inside the app under a title bar, for the user and privacy agreements.
 * startProtocol puts the title and address into the launch intent, and onCreate reads both back to
 * fill the bar and load the page.
 */
package com.cynelia.gsp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import com.cynelia.gsp.R
import com.cynelia.gsp.widget.header.CommonTitleBar

/**
 * 网页显示（用户协议、隐私协议）
 */
class ShowWebActivity : BaseActivity() {

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        fun startProtocol(context: Context, title: String, url: String) {
            context.startActivity(
                Intent(context, ShowWebActivity::class.java)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_URL, url)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_web)

        val titleBar = findViewById<CommonTitleBar>(R.id.view_web_title)
        titleBar.setTitle(intent.getStringExtra(EXTRA_TITLE))
        titleBar.setClickListener {
            finish()
        }

        val webView = findViewById<WebView>(R.id.web_view)
        // With a WebViewClient set, links tapped on the page open inside this WebView instead of
        // being handed to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }
}
