package unnamed

import android.util.Log

/** The app's log lines: [log] at debug level under its tag, [error] with its throwable. */
object AppLog {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun error(message: String, error: Throwable?) {
        Log.e("AppLog", message, error)
    }
}
