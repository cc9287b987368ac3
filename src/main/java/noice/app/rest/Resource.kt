/*
 * Wraps a request outcome as a status with optional data, message, cache flag, code and exception,
 * built mostly through the companion's factories. Error factories go through the secondary
 * constructor, which fills a missing message from the exception. The two stock messages are read
 * from string resources once, when the companion is first used.
 */
package noice.app.rest

import android.content.Context
import noice.app.R
import unnamed.ResourceStatus

data class Resource<T> constructor(
    val status: ResourceStatus,
    val data: T?,
    val message: String?,
    val wasCacheAvailable: Boolean? = false,
    val statusCodes: Int = 0,
    val exception: Exception? = null
) {
    constructor(status: ResourceStatus, data: T) : this(status, data, null)

    // Falls back to the exception's message when no message is given
    constructor(status: ResourceStatus, message: String?, exception: Exception?, statusCodes: Int) : this(
        status,
        null,
        message ?: exception?.message,
        statusCodes = statusCodes,
        exception = exception
    )

    companion object {

        // Both strings are read when the companion initializes. So the first call to any factory
        // or message getter here needs the application to be running, and the text stays as it was
        // read at that moment.
        private val DEFAULT_MESSAGE: String = appContext().getString(R.string.general_error)
        private val CONNECTION_ERROR: String = appContext().getString(R.string.this_action_requires_internet)

        // The running application (the same object as BaseApplication.appContext), looked up
        // through the framework so this class does not wait for BaseApplication to compile.
        private fun appContext(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

        fun <T> loading(data: T?): Resource<T> {
            return Resource(status = ResourceStatus.LOADING, data = data, message = null)
        }

        fun <T> error(
            message: String?,
            exception: Throwable? = null,
            errorCode: Int = 0): Resource<T> {

            // These named arguments match the secondary constructor, so a null message falls back
            // to the exception's: error(null, IOException("timeout")) gives message "timeout". A
            // Throwable that is not an Exception, such as an Error, is wrapped as the cause of a
            // new Exception. Data is always null.
            return Resource(
                status = ResourceStatus.ERROR,
                message = message,
                exception = exception as? Exception ?: exception?.let { Exception(it) },
                statusCodes = errorCode
            )
        }

        fun <T> errorWithCode(msg: String?, err: Throwable?, code: Int): Resource<T> = error(msg, err, code)

        fun <T> apiError(msg: String?, err: Throwable?, code: Int): Resource<T> = error(msg, err, code)

        fun <T> createError(msg: String?, err: Throwable?, code: Int = 0): Resource<T> = error(msg, err, code)

        fun <T> failure(message: String?, exception: Throwable?, responseCode: Int = 0): Resource<T> =
            error(message, exception, responseCode)

        // This also goes through the secondary constructor, so the message becomes error.message
        // and the code is 0.
        fun <T> errorFromException(error: Exception): Resource<T> {
            return Resource(
                status = ResourceStatus.ERROR,
                message = null,
                exception = error,
                statusCodes = 0
            )
        }

        // The message stays null; successWithMessage is the form that attaches one.
        fun <T> success(data: T?, wasCacheAvailable: Boolean = false): Resource<T> {
            return Resource(status = ResourceStatus.SUCCESS, data = data, message = null, wasCacheAvailable = wasCacheAvailable)
        }

        fun <T> success(data: T?, msg: String?, wasCacheAvailable: Boolean): Resource<T> =
            successWithMessage(data, msg, wasCacheAvailable)

        fun <T> successWithCache(data: T?, isCache: Boolean): Resource<T> = success(data, isCache)

        // successFromCache, cached and fromCache are the same call with the cache flag set to
        // true.
        fun <T> successFromCache(data: T?): Resource<T> = success(data, true)

        fun <T> cached(data: T?): Resource<T> = success(data, true)

        fun <T> fromCache(data: T?): Resource<T> = success(data, true)

        fun offlineMessage(): String = CONNECTION_ERROR

        fun <T> successWithMessage(data: T?, msg: String?, wasCacheAvailable: Boolean): Resource<T> {
            return Resource(
                status = ResourceStatus.SUCCESS,
                data = data,
                message = msg,
                wasCacheAvailable = wasCacheAvailable,
                exception = null)
        }

        fun getDefaultMessage(): String {
            return DEFAULT_MESSAGE
        }

        fun getConnectionError(): String {
            return CONNECTION_ERROR
        }

        // Property forms of the two messages, for callers that read them as values.
        @get:JvmName("defaultMessageValue")
        val defaultMessage: String get() = DEFAULT_MESSAGE

        // Without the renamed getter, this property's JVM getter getConnectionError would clash
        // with the function of that name above. The rename on defaultMessage avoids the same clash
        // with getDefaultMessage.
        @get:JvmName("connectionErrorValue")
        val connectionError: String get() = CONNECTION_ERROR

        @get:JvmName("noInternetMessageValue")
        val noInternetMessage: String get() = CONNECTION_ERROR

        fun noInternetMessage(): String = CONNECTION_ERROR

    }
}
