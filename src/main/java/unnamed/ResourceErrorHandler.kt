/*
 * Maps a throwable to an error Resource and emits it to the PageName collector. An ApiError keeps
 * its HTTP status code, and an Error or an Exception gets its message as a plain error.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.dashboard.model.PageName
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend internal fun resourceErrorHandler(
    collector: FlowCollector<Resource<ApiResponse<PageName>>>,
    throwable: Throwable
) {
    return if (throwable is ApiError) {
        val statusCode =
            throwable.errorService?.parseHttpBody()?.statusCode ?: 0
        collector.emit(Resource.errorWithCode(throwable.message, throwable, statusCode))
    } else if (throwable is Error) {
        // An Error is not an Exception, so its message is wrapped in a new Exception.
        collector.emit(Resource.error(throwable.message.toString(), Exception(throwable.message.toString())))
    } else {
        collector.emit(Resource.error(throwable.message.toString(), throwable as Exception))
    }
}
