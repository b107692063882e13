/*
 * Combines ChangeBounds, ChangeTransform and ChangeImageTransform into one set whose transitions
 * all play at once.
 */
package app.animation

import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.TransitionSet

class DefaultTransitionSet : TransitionSet() {
    init {
        setOrdering(ORDERING_TOGETHER)
        addTransition(ChangeBounds())
        addTransition(ChangeTransform())
        addTransition(ChangeImageTransform())
    }
}
