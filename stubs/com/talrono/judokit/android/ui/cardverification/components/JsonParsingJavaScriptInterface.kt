// Stand-in for the Judo card-payment SDK's JavaScript bridge
// (com.talrono.judokit.android.ui.cardverification.components): the 3-D Secure return page calls
// parseJsonFromHtml with its content, and the JSON object in it goes to the callback.
package com.talrono.judokit.android.ui.cardverification.components

import android.webkit.JavascriptInterface

class JsonParsingJavaScriptInterface(private val onJson: (String) -> Unit) {
    @JavascriptInterface
    fun parseJsonFromHtml(content: String) {
        val start = content.indexOf('{')
        val end = content.lastIndexOf('}')
        if (start >= 0 && end > start) onJson(content.substring(start, end + 1))
    }
}
