package unnamed

/** The app's event bus: greenrobot's default bus, under the names the code reaches it by. */
object EventBus {
    @JvmStatic
    fun getInstance(): org.greenrobot.eventbus.EventBus = org.greenrobot.eventbus.EventBus.getDefault()
}
