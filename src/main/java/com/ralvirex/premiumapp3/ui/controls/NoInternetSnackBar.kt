package com.ralvirex.premiumapp3.ui.controls

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback

/**
 * The "no internet" bar at the bottom of the main screen, with the app's own content view.
 */
class NoInternetSnackBar(parent: ViewGroup, content: View, callback: ContentCallback) :
    BaseTransientBottomBar<NoInternetSnackBar>(parent, content, callback) {

    /** Fades the content in and out with the bar. */
    class ContentCallback(private val content: View) : ContentViewCallback {
        override fun animateContentIn(delay: Int, duration: Int) {
            content.alpha = 0f
            content.animate().alpha(1f).setDuration(duration.toLong()).setStartDelay(delay.toLong()).start()
        }

        override fun animateContentOut(delay: Int, duration: Int) {
            content.alpha = 1f
            content.animate().alpha(0f).setDuration(duration.toLong()).setStartDelay(delay.toLong()).start()
        }
    }
}
