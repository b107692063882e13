package app.animation

import org.greenrobot.eventbus.Subscribe

/**
 * The app's one event bus: a facade over greenrobot EventBus's default bus. Subscribers register
 * with it; events post themselves on it when they are constructed. Every dialog and screen base
 * registers itself, so register skips an object without @Subscribe handlers and one already
 * registered (greenrobot would throw for both).
 */
object EventBus {

    private val bus: org.greenrobot.eventbus.EventBus
        get() = org.greenrobot.eventbus.EventBus.getDefault()

    @JvmStatic
    fun register(subscriber: Any) {
        if (!bus.isRegistered(subscriber) &&
            subscriber.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }
        ) bus.register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) = bus.unregister(subscriber)

    @JvmStatic
    fun isRegistered(subscriber: Any): Boolean = bus.isRegistered(subscriber)

    @JvmStatic
    fun post(event: Any) = bus.post(event)

    /** Posts an event that waits for a subscriber not yet registered (sticky), until removed. */
    @JvmStatic
    fun postSticky(event: Any) = bus.postSticky(event)

    @JvmStatic
    fun removeSticky(event: Any) = bus.removeStickyEvent(event)
}
