package app.animation

/**
 * The app's one event bus: a facade over greenrobot EventBus's default bus. Subscribers register
 * with it; events post themselves on it when they are constructed.
 */
object EventBus {

    private val bus: org.greenrobot.eventbus.EventBus
        get() = org.greenrobot.eventbus.EventBus.getDefault()

    @JvmStatic
    fun register(subscriber: Any) = bus.register(subscriber)

    @JvmStatic
    fun unregister(subscriber: Any) = bus.unregister(subscriber)

    @JvmStatic
    fun isRegistered(subscriber: Any): Boolean = bus.isRegistered(subscriber)

    @JvmStatic
    fun post(event: Any) = bus.post(event)
}
