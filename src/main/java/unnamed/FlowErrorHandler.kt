/*
 * Turns a thrown cause into an error Resource for the Bitmovin user data flow.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.ApiError
import noice.app.rest.Resource

/** Error handler for Flow<Resource<BitmovinUserData>?>. */
suspend fun FlowCollector<Resource<out BitmovinUserData>?>.handleFlowError(cause: Throwable) {
    if (cause is ApiError) {
        // The code comes from the parsed error body's statusCode, or 0 when it is absent.
        val code = cause.errorService?.parseHttpBody()?.statusCode ?: 0
        emit(Resource.error(message = cause.message, exception = cause, errorCode = code))
    } else if (cause is Error) {
        // An Error is not an Exception, so only its message is kept in a new Exception.
        emit(Resource.error(message = cause.message.toString(), exception = Exception(cause.message.toString())))
    } else {
        emit(Resource.error(message = cause.message.toString(), exception = cause as Exception))
    }
}
