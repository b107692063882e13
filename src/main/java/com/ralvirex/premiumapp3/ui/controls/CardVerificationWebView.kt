/*
 * WebView that runs a card verification page with JavaScript enabled. When the page's script posts
 * JSON through the bridge named "TalroNo", it is parsed into a CardVerificationResult and sent to
 * view as a completion action together with receiptId. Other actions are passed on to view
 * unchanged. Both properties must be set before any result arrives, or reading them throws.
 */
package com.ralvirex.premiumapp3.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

import app.animation.verification.CardVerificationAction
import app.animation.verification.CardVerificationListener

import com.google.gson.Gson
import com.talrono.judokit.android.api.model.response.CardVerificationResult
import com.talrono.judokit.android.ui.cardverification.components.JsonParsingJavaScriptInterface

class CardVerificationWebView(context: Context, set: AttributeSet?) : WebView(context, set, 0),
    CardVerificationListener {

    /**
     * Every action, including the completion built by the bridge, is delivered to this listener.
     */
    lateinit var view: CardVerificationListener
    /**
     * This value is attached to the completion action created from the page's result.
     */
    lateinit var receiptId: String

    init {
        val webSettings = settings
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // Results posted by the page's script arrive here as JSON
        addJavascriptInterface(JsonParsingJavaScriptInterface {
            val cardVerificationResult = Gson().fromJson(it, CardVerificationResult::class.java)
            view.onViewAction(CardVerificationAction.CompleteVerificationAction(cardVerificationResult, receiptId))
        }, "TalroNo")
    }

    override fun onViewAction(action: CardVerificationAction) {
        view.onViewAction(action)
    }

}
