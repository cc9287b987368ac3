package unnamed

/** The app's event bus (greenrobot's default bus), as reached by the content screens. */
object ContentEventBus {
    @JvmStatic
    fun getInstance(): org.greenrobot.eventbus.EventBus = org.greenrobot.eventbus.EventBus.getDefault()
}
