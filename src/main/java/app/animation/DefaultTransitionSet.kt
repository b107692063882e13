package app.animation

/**
 * Transition set that adds three child transitions in a fixed order.
 */
class DefaultTransitionSet : h0.e0.b0() {
    init {
        O(0)
        K(h0.e0.c())
        K(h0.e0.e())
        K(h0.e0.d_2())
    }
}
