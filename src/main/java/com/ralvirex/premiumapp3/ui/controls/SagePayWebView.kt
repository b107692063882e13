package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the Sage Pay 3-D Secure page. The page's progress goes through client to its listener.
 */
class SagePayWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    var client: Client? = null

    init {
        settings.javaScriptEnabled = true
    }

    interface Listener {
        fun onPageStarted()
        fun onPageFinished()
        fun onThreeDSRequired()
    }

    /**
     * A page whose URL holds "termurl" is the return from 3-D Secure: loading stops there and the
     * listener is told to check the result.
     */
    class Client(var listener: Listener?) : WebViewClient() {
        private var returned = false

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            if (url.contains("termurl", ignoreCase = true)) {
                returned = true
                view.stopLoading()
                listener?.onThreeDSRequired()
            } else if (!returned) {
                listener?.onPageStarted()
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            if (!returned) listener?.onPageFinished()
        }
    }
}
