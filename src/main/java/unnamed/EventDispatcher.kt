package unnamed

/** The app's event bus (greenrobot's default bus), under the name some screens reach it by. */
object EventDispatcher {
    @JvmStatic
    fun getInstance(): org.greenrobot.eventbus.EventBus = org.greenrobot.eventbus.EventBus.getDefault()
}
