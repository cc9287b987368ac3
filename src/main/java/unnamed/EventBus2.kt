package unnamed

/** The app's event bus (greenrobot's default bus), under the names the code reaches it by. */
object EventBus2 {
    @JvmStatic
    fun getDefault(): org.greenrobot.eventbus.EventBus = org.greenrobot.eventbus.EventBus.getDefault()

    @JvmStatic
    fun get(): org.greenrobot.eventbus.EventBus = getDefault()

    @JvmStatic
    fun getInstance(): org.greenrobot.eventbus.EventBus = getDefault()

    @JvmStatic
    fun instance(): org.greenrobot.eventbus.EventBus = getDefault()

    @JvmStatic
    val instance: org.greenrobot.eventbus.EventBus
        @JvmName("instanceBus") get() = getDefault()
}
