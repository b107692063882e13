package app.animation

import android.graphics.Rect
import android.view.Gravity
import androidx.fragment.app.Fragment

object FragmentTransitions {
    @JvmStatic
    fun applyTransitions(fragment: Fragment, vararg targetViewIds : Int) {
        val defaultDuration = 350L

        val verticalSlide = h0.e0.b0().apply {
            K(h0.e0.u(Gravity.END).apply {
                if (targetViewIds.isNotEmpty()) {
                    targetViewIds.forEach { viewId ->
                        c(viewId)
                    }
                }

                // All four use the same 350 ms value and the same callback returning an empty
                // Rect. Exit and return set only f, not e_3.
                f = defaultDuration
                e_3 = defaultDuration
                l1 = object : h0.e0.v.c() {
                    override fun a(transition: h0.e0.v): Rect {
                        return Rect(0, 0, 0, 0)
                    }
                }
            })
        }
        // Enter and return use Gravity.END; reenter and exit use Gravity.START.
        fragment.enterTransition = verticalSlide


        val enterPrimary = h0.e0.b0().apply {
            K(h0.e0.u(Gravity.START).apply {
                if (targetViewIds.isNotEmpty()) {
                    targetViewIds.forEach { viewId ->
                        c(viewId)
                    }
                }
                f = defaultDuration
                e_3 = defaultDuration

                l1 = object : h0.e0.v.c() {
                    override fun a(transition: h0.e0.v): Rect {
                        return Rect(0, 0, 0, 0)
                    }
                }
            })
        }
        fragment.reenterTransition = enterPrimary

        val enterBottomSheet = h0.e0.b0().apply {
            K(h0.e0.u(Gravity.START).apply {
                f = defaultDuration
                l1 = object : h0.e0.v.c() {
                    override fun a(transition: h0.e0.v): Rect {
                        return Rect(0, 0, 0, 0)
                    }
                }
            })
        }
        fragment.exitTransition = enterBottomSheet


        val exitPrimary = h0.e0.b0().apply {
            K(h0.e0.u(Gravity.END).apply {
                f = defaultDuration
                l1 = object : h0.e0.v.c() {
                    override fun a(transition: h0.e0.v): Rect {
                        return Rect(0, 0, 0, 0)
                    }
                }
            })
        }
        fragment.returnTransition = exitPrimary
    }
}
