/*
 * Shows a web page in a WebView with a loading state and a retry state. The inner WebClient shows
 * the progress bar when a load starts and records whether an error occurred. When the page
 * finishes, it fades the root in from transparent. MinRequirementsAnimatorListener then reveals
 * either the page or the error views. Retry reloads the page, and back first walks the web view's
 * history before leaving the screen.
 */
package app.booking.screen

import androidx.transition.Fade
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ProgressBar

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R

import app.databinding.WebPageBinding
import app.events.ActionBarEvent
import app.events.ResetSignal
import app.booking.SettingsManager
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

class MinimumRequirementsFragment : BaseFragment<WebPageBinding>(), View.OnClickListener {

    override fun getScreenName(): String = "MinimumRequirementsFragment"

    /**
     * Entering fades in over 350 ms and decelerates, while leaving fades out over 350 ms and
     * accelerates. Reenter and return reuse the same two objects.
     */
    override fun setupTransitions() {
        enterTransition = Fade().apply {
            duration = 350L
            interpolator = DecelerateInterpolator()
        }
        reenterTransition = enterTransition
        exitTransition = Fade().apply {
            duration = 350L
            interpolator = AccelerateInterpolator()
        }
        returnTransition = exitTransition
    }

    /**
     * Pads the root's top by the stored system window top inset so content clears the status bar.
     * It does nothing when there is no view or no insets have been recorded yet.
     */
    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        val binding = binding
        val insets = PresentationController.windowInsets
        if (binding != null && insets != null) {
            binding.root.setPadding(0, insets.systemWindowInsetTop, 0, 0)
        }
    }

    /**
     * Puts the screen back into its loading look before reloading, so the error views and retry
     * button vanish at once rather than when the reload starts.
     */
    override fun onClick(view: View) {
        val binding = binding
        if (binding != null && view == binding.minRequirementsRetry) {
            binding.minRequirementsProgress.visibility = View.VISIBLE
            binding.minRequirementsErrorDescription.visibility = View.GONE
            binding.minRequirementsErrorTitle.visibility = View.GONE
            binding.minRequirementsRetry.visibility = View.GONE
            binding.minRequirementsWebView.reload()
        }
    }

    /**
     * Looks up the views by hand. missingId is advanced before each lookup, so if any lookup
     * returns null the exception names the first missing view. For example, with no progress bar
     * in the layout, the message names minRequirementsProgress.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.minimum_requirements, container, false)
        var missingId = R.id.minRequirementsErrorDescription
        val errorDescription = root.findViewById<TextView>(R.id.minRequirementsErrorDescription)
        if (errorDescription != null) {
            missingId = R.id.minRequirementsErrorTitle
            val errorTitle = root.findViewById<TextView>(R.id.minRequirementsErrorTitle)
            if (errorTitle != null) {
                missingId = R.id.minRequirementsProgress
                val progress = root.findViewById<ProgressBar>(R.id.minRequirementsProgress)
                if (progress != null) {
                    missingId = R.id.minRequirementsRetry
                    val retry = root.findViewById<Button>(R.id.minRequirementsRetry)
                    if (retry != null) {
                        missingId = R.id.minRequirementsWebView
                        val webView = root.findViewById<WebView>(R.id.minRequirementsWebView)
                        if (webView != null) {
                            val newBinding = WebPageBinding(
                                    (root as RelativeLayout),
                                    errorDescription,
                                    errorTitle,
                                    progress,
                                    retry,
                                    webView)
                            binding = newBinding
                            return newBinding.root
                        }
                    }
                }
            }
        }
        // missingId is the first required view not found in the layout
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    /**
     * Cancels any pending delayed fade-in before the base class clears the binding.
     */
    override fun onDestroyView() {
        webViewClient.handler.removeCallbacks(webViewClient.fadeInRunnable)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the current insets now, because EventBus registration happens only in onStart,
        // after this callback.
        handleEventInset(null)
        val binding = binding!!
        binding.minRequirementsProgress.indeterminateTintList = SettingsManager.colourStateList

        binding.minRequirementsWebView.webViewClient = webViewClient
        // The URL string resource is formatted with the device locale's language tag, such as
        // en-GB.
        binding.minRequirementsWebView.loadUrl(getString(R.string.minimum_requirments_url, Locale.getDefault().toLanguageTag()))
        binding.minRequirementsRetry.setOnClickListener(this)

        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        ActionBarEvent(false)
    }

    /**
     * Steps back through the web view's history first. Only when there is no history left does it
     * pop the fragment back stack and destroy the WebView.
     */
    override fun onBackPressed() {
        if (isVisible) {
            if (binding!!.minRequirementsWebView.canGoBack()) {
                binding!!.minRequirementsWebView.goBack()
            } else {
                try {
                    ApplicationInstance.logMessage("popBackStack")
                    PresentationController.activity.supportFragmentManager.popBackStack()
                } catch (ignored: Exception) {

                }
                binding!!.minRequirementsWebView.destroy()
            }
        }
    }

    /**
     * Created with the fragment, so one client, handler and error flag serve every view this
     * fragment inflates.
     */
    private val webViewClient: WebClient = WebClient()

    /**
     * Drives the loading UI. onPageStarted shows the progress bar, onReceivedError marks a
     * failure, and onPageFinished triggers fadeIn, which hands the success flag to the animator
     * listener.
     */
    private inner class WebClient : WebViewClient() {

        // cleared when loading fails, so the error views are faded in instead of the page
        @JvmField
        var fadeInContent: Boolean = true
        // The no-argument Handler uses the looper of the thread that constructs the fragment.
        val handler = Handler()
        val fadeInRunnable = Runnable { fadeIn() }

        // Animates root alpha from initialOffset to 1. The listener receives fadeInContent before
        // the flag resets to true, so the next load starts out assuming success. Without a view,
        // nothing happens.
        fun fadeIn() {
            binding?.let {
                ObjectAnimator.ofFloat(it.root, View.ALPHA, initialOffset.toFloat(), 1.0f).run {
                    addListener(MinRequirementsAnimatorListener(this@MinimumRequirementsFragment, fadeInContent))
                    start()
                }
                if (!fadeInContent) {
                    fadeInContent = true
                }
            }
        }

        // On success, the fade-in is debounced by 100 ms: a second finish within that window
        // cancels and reposts it, so only one fade runs. After an error, it fades in at once to
        // show the error views.
        override fun onPageFinished(view: WebView, url: String) {
            if (binding != null) {
                if (fadeInContent) {
                    with(handler) {
                        removeCallbacks(fadeInRunnable)
                        postDelayed(fadeInRunnable, 100L)
                    }
                } else {
                    fadeIn()
                }
            }
        }

        // Hides whichever content is currently showing: the web view if it is visible, otherwise
        // the error views.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            binding?.let {
                it.minRequirementsProgress.visibility = View.VISIBLE
                if (it.minRequirementsWebView.visibility == View.VISIBLE) {
                    it.minRequirementsWebView.visibility = View.GONE
                } else {
                    it.minRequirementsErrorDescription.visibility = View.GONE
                    it.minRequirementsErrorTitle.visibility = View.GONE
                    it.minRequirementsRetry.visibility = View.GONE
                }
            }
        }

        // Only records the failure here; the error views appear when onPageFinished calls fadeIn.
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            fadeInContent = false
        }

    }

    companion object {
        /**
         * Starting alpha for the fade-in, where 0 makes the root fully transparent when the
         * animation begins.
         */
        const val initialOffset = 0
    }

}
