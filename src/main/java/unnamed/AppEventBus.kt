package unnamed

/** The app's event bus (greenrobot's default bus). */
object AppEventBus {
    @JvmStatic
    fun getDefault(): org.greenrobot.eventbus.EventBus = org.greenrobot.eventbus.EventBus.getDefault()
}
