/*
 * Base class for overlay dialogs that fade their root view in and out and track a four-value
 * state. show passes data to animateShow, which starts a 300 ms fade-in only when a binding exists
 * and the subclass's bindData accepts the data. hide fades the root to alpha 0, and hideListener
 * then sets it GONE. A show that arrives during a hide stores its data in pendingData and sets the
 * state to SHOWING. When the hide ends, the listener posts showRunnable, which replays the show
 * 300 ms later.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.animation.EmptyAnimatorListener
import app.animation.EventBus

abstract class CustomDialogFragment<T : ViewBinding> : DialogFragment() {
    enum class DialogState {
        SHOWING,
        SHOWN,
        HIDING,
        HIDDEN
    }

    /**
     * Subclasses set this in onCreateView, and it is null before that and after onDestroy.
     */
    var binding : T? = null

    var state : DialogState ?= null
    /**
     * Data kept for a show queued during a hide, and cleared once a show or hide completes.
     */
    var pendingData: Any? = null

    fun show(data: Any? = null) {
        if (state == DialogState.HIDING) {
            // Shown again once the running hide animation has finished
            state = DialogState.SHOWING
            pendingData = data
        } else {
            pendingData = null
            animateShow(data)
        }
    }

    fun animateShow(data: Any?) {
        // Without a binding, or when bindData rejects the data, the dialog is marked HIDDEN and
        // the data is dropped.
        if (binding != null && bindData(data)) {
            state = DialogState.SHOWING

            val showAnimator = ObjectAnimator.ofFloat(binding!!.root, "alpha", 0.0f, 1.0f)
            showAnimator.duration = 300
            showAnimator.addListener(showListener)

            showAnimator.start()
        } else {
            state = DialogState.HIDDEN
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.register(this)
        state = DialogState.HIDDEN
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
        binding = null
    }

    abstract fun bindData(data: Any?) : Boolean

    open fun hide() {
        state = DialogState.HIDING

        if (binding != null && isVisible && !isHidden) {
            // With a single value, the animator runs from the current alpha down to 0.
            val hideAnimator = ObjectAnimator.ofFloat(binding!!.root, "alpha", 0.0f)
            hideAnimator.duration = 300
            hideAnimator.addListener(hideListener)

            hideAnimator.start()
        }
    }

    /**
     * SHOWING counts as shown, including a show queued behind a running hide.
     */
    fun isShown(): Boolean {
        return state == DialogState.SHOWN || state == DialogState.SHOWING
    }

    val showRunnable = Runnable {
        // The state is checked again, so a hide called during the 300 ms delay stops the queued
        // show.
        if (state == DialogState.SHOWING) {
            animateShow(pendingData)
        }
    }

    val showListener: EmptyAnimatorListener = object : EmptyAnimatorListener() {
        override fun onAnimationStart(animation: Animator) {
            // Made visible at the start because the hide listener leaves the root GONE.
            binding!!.root.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            state = DialogState.SHOWN
            pendingData = null
        }
    }

    val hideListener: EmptyAnimatorListener = object : EmptyAnimatorListener() {
        override fun onAnimationEnd(animation: Animator) {
            binding!!.root.visibility = View.GONE

            if (state == DialogState.HIDING) {
                state = DialogState.HIDDEN
                pendingData = null
            } else if (state == DialogState.SHOWING) {
                // The Handler is tied to the calling thread's looper, and the replay waits 300 ms
                // after the fade-out ends.
                Handler().postDelayed(showRunnable, 300)
            }
        }
    }
}
