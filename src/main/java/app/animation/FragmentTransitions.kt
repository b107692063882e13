/*
 * Sets four horizontal slide transitions on a fragment. It slides in from the end edge and, when
 * shown again, from the start edge. It leaves toward the start edge and, when popped, toward the
 * end edge. Target view ids limit only the enter and reenter slides; the exit and return slides
 * have no targets.
 */
package app.animation

import android.graphics.Rect
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet

object FragmentTransitions {
    @JvmStatic
    fun applyTransitions(fragment: Fragment, vararg targetViewIds : Int) {
        val defaultDuration = 350L

        val verticalSlide = TransitionSet().apply {
            addTransition(Slide(Gravity.END).apply {
                // With no ids, no targets are added and the slide applies to every view the
                // transition picks up from the fragment.
                if (targetViewIds.isNotEmpty()) {
                    targetViewIds.forEach { viewId ->
                        addTarget(viewId)
                    }
                }

                // All four use the same 350 ms value and the same callback returning an empty
                // Rect. Exit and return set only the duration, not the start delay.
                setDuration(defaultDuration)
                // This delay equals the exit slide's duration. When both fragments are set up
                // here, the incoming views start moving as the outgoing ones finish.
                setStartDelay(defaultDuration)
                // Each slide reports a fixed empty Rect at (0, 0) as its epicenter instead of one
                // taken from the views.
                epicenterCallback = object : Transition.EpicenterCallback() {
                    override fun onGetEpicenter(transition: Transition): Rect {
                        return Rect(0, 0, 0, 0)
                    }
                }
            })
        }
        // Enter: views slide in from the end edge after the delay.
        fragment.enterTransition = verticalSlide


        val enterPrimary = TransitionSet().apply {
            addTransition(Slide(Gravity.START).apply {
                if (targetViewIds.isNotEmpty()) {
                    targetViewIds.forEach { viewId ->
                        addTarget(viewId)
                    }
                }
                setDuration(defaultDuration)
                setStartDelay(defaultDuration)

                epicenterCallback = object : Transition.EpicenterCallback() {
                    override fun onGetEpicenter(transition: Transition): Rect {
                        return Rect(0, 0, 0, 0)
                    }
                }
            })
        }
        // Reenter, when the fragment shows again after being covered: views slide in from the
        // start edge after the delay.
        fragment.reenterTransition = enterPrimary

        val enterBottomSheet = TransitionSet().apply {
            addTransition(Slide(Gravity.START).apply {
                setDuration(defaultDuration)
                epicenterCallback = object : Transition.EpicenterCallback() {
                    override fun onGetEpicenter(transition: Transition): Rect {
                        return Rect(0, 0, 0, 0)
                    }
                }
            })
        }
        // Exit, when another fragment covers this one: views slide out toward the start edge with
        // no delay.
        fragment.exitTransition = enterBottomSheet


        val exitPrimary = TransitionSet().apply {
            addTransition(Slide(Gravity.END).apply {
                setDuration(defaultDuration)
                epicenterCallback = object : Transition.EpicenterCallback() {
                    override fun onGetEpicenter(transition: Transition): Rect {
                        return Rect(0, 0, 0, 0)
                    }
                }
            })
        }
        // Return, when this fragment is popped: views slide out toward the end edge with no delay.
        fragment.returnTransition = exitPrimary
    }
}
