package unnamed

import noice.app.BaseApplication

/** Whether the user is connected to a live room now (a live stream session is under way). */
object ConnectionChecker {
    fun isConnected(): Boolean =
        (BaseApplication.getInstance().generatedComponent() as ApplicationComponent).liveRoomManagerProvider.get().isActive()
}
