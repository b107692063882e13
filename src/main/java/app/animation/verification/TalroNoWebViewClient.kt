package app.animation.verification

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Watches the 3-D Secure pages: the issuer's page shows the web view; the return page (termUrl)
 * hides it, shows progress and hands its content to the JavaScript bridge named jsInterfaceName.
 */
class TalroNoWebViewClient(private val jsInterfaceName: String, private val termUrl: String) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (url == termUrl) (view as? CardVerificationListener)?.onViewAction(CardVerificationAction.ShowProgressAction)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (url == termUrl) {
            view.loadUrl("javascript:window.$jsInterfaceName.parseJsonFromHtml(document.documentElement.innerHTML);")
        } else {
            (view as? CardVerificationListener)?.onViewAction(CardVerificationAction.ShowWebViewAction)
        }
    }
}
