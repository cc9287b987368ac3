package unnamed

import noice.app.BaseApplication

/** Whether the device has a usable network now. */
object ConnectionChecker {
    fun isConnected(): Boolean = NetworkUtils.isConnected(BaseApplication.getAppContext())
}
