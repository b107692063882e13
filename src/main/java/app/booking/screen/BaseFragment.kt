/*
 * Base class for screens that hold a nullable view binding, log each lifecycle callback under
 * getScreenName, and stay registered with EventBus only between onStart and onStop. Subclasses
 * assign binding while creating their view, and onDestroyView clears it. Subclasses must supply a
 * screen name and setupTransitions, which onCreate calls before any view exists.
 */
package app.booking.screen

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.Utility

import app.events.EmailChangedEvent
import app.animation.EventBus

abstract class BaseFragment<T : ViewBinding> : Fragment() {

    /**
     * Null whenever no view exists, so code that can run outside the view lifecycle, such as
     * callbacks and listeners, must check it.
     */
    @JvmField
    var binding: T? = null

    /**
     * When true, onDestroyView constructs an EmailChangedEvent(true).
     */
    @JvmField
    var notifyOnDestroy: Boolean = true

    /**
     * Attaches an empty Bundle when the fragment has no arguments, so callers can read keys
     * without a null check and later reads see the same bundle.
     */
    val argsOrEmpty: Bundle
        get() {
            if (super.getArguments() == null) arguments = Bundle()
            return arguments!!
        }

    /**
     * Throws NullPointerException if called before the view is created or after onDestroyView.
     */
    fun getBinding(): T {
        return binding!!
    }

    fun hideKeyboard() {
        binding?.let {
            Utility.hideKeyboard(it.root)
        }
    }

    /**
     * Pops the activity's back stack only while this fragment is visible, and swallows any
     * exception from the pop.
     */
    open fun onBackPressed() {
        if (isVisible) {
            try {
                ApplicationInstance.logMessage("popBackStack")
                PresentationController.activity.supportFragmentManager.popBackStack()
            } catch (ignored: Exception) {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ApplicationInstance.logMessage("onCreate: " + getScreenName())
        super.onCreate(savedInstanceState)
        setupTransitions()
    }

    override fun onDestroy() {
        ApplicationInstance.logMessage("onDestroy: " + getScreenName())
        super.onDestroy()
        if (EventBus.isRegistered(this)) {
            EventBus.unregister(this)
        }
    }

    override fun onDestroyView() {
        // Cleared before logging and before the base class runs, so nothing in this fragment still
        // points at the torn-down view tree.
        binding = null
        ApplicationInstance.logMessage("onDestroyView: " + getScreenName())
        if (notifyOnDestroy) {
            EmailChangedEvent(true)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        ApplicationInstance.logMessage("onPause: " + getScreenName())
        super.onPause()
    }

    override fun onResume() {
        ApplicationInstance.logMessage("onResume: " + getScreenName())
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ApplicationInstance.logMessage("onViewCreated: " + getScreenName())
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        ApplicationInstance.logMessage("onStart: " + getScreenName())
        super.onStart()
        // The isRegistered checks stop a double register here and a double unregister, because
        // onStop and onDestroy both unregister.
        if (!EventBus.isRegistered(this)) {
            EventBus.register(this)
        }

    }

    override fun onStop() {
        ApplicationInstance.logMessage("onStop: " + getScreenName())
        super.onStop()
        if (EventBus.isRegistered(this)) {
            EventBus.unregister(this)
        }
    }

    /**
     * Moves the pin up by the height hidden below the visible window frame. For example, a root
     * 2000 px tall with a visible frame bottom of 1200 gives keypadHeight 800, so the pin gets
     * translationY -800 unless the activity is in multi-window mode.
     */
    fun adjustPinForKeyboard(root: View, locationPinLayout: View) {
        val r = Rect()
        root.getWindowVisibleDisplayFrame(r)
        val screenHeight = root.height

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        val keypadHeight = screenHeight - r.bottom

        // A hidden height under 100 dp is read as no keyboard, so a navigation bar alone does not
        // move the pin.
        if (Utility.toDp(keypadHeight) < 100) {
            // keyboard is probably not shown
            locationPinLayout.translationY = 0f
        } else {
            // keyboard is shown
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !requireActivity().isInMultiWindowMode) {
                locationPinLayout.translationY = -keypadHeight.toFloat()
            } else {
                // pin is not moved when running in split screen mode
                locationPinLayout.translationY = 0f
            }
        }
    }

    abstract fun getScreenName(): String

    abstract fun setupTransitions()

}
