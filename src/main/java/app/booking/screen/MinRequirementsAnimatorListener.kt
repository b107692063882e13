/*
 * Runs at the start of the fade-in animation on the minimum-requirements screen. It hides the
 * progress bar and shows either the web view or the error title, description and retry button, as
 * showWebView decides. It throws if the fragment's binding is null.
 */
package app.booking.screen

import android.animation.Animator
import android.view.View

import app.animation.EmptyAnimatorListener
import app.databinding.WebPageBinding

class MinRequirementsAnimatorListener(private val fragment: MinimumRequirementsFragment, private val showWebView: Boolean) : EmptyAnimatorListener() {

    override fun onAnimationStart(animation: Animator) {
        val binding: WebPageBinding? = fragment.binding
        binding!!.minRequirementsProgress.visibility = View.GONE
        if (showWebView) {
            binding.minRequirementsWebView.visibility = View.VISIBLE
        } else {
            binding.minRequirementsErrorDescription.visibility = View.VISIBLE
            binding.minRequirementsErrorTitle.visibility = View.VISIBLE
            binding.minRequirementsRetry.visibility = View.VISIBLE
        }
    }

}
