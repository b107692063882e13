package app.events

import app.animation.EventBus
import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment

class MapStateEvent(state: MapViewFragment.STATE)
{
    val state : MapViewFragment.STATE

    init
    {
        // The assignment must precede post, or state would be unset when posted.
        this.state = state
        EventBus.post(this)
    }
}
