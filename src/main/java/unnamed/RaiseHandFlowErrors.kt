/*
 * Emits one Resource for a failed raise-hand flow: an ApiError becomes error with the parsed
 * status code, while an Error or any other throwable becomes failure carrying an Exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.model.generics.ErrorService
import noice.app.modules.live.model.RaiseHand
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<RaiseHand>>>.handleFlowError(it: Throwable) {
    when (it) {
        is ApiError -> {
            // The status falls back to 0 if there is no parsed body.
            var parsedHttpBody = it.errorService?.parseHttpBody()
            emit(
                Resource.error(
                    it.message,
                    it,
                    parsedHttpBody?.statusCode ?: 0
                )
            )
        }
        is Error -> {
            // An Error is not an Exception, so it is rewrapped.
            emit(
                Resource.failure(
                    it.message.toString(),
                    Exception(it.message.toString())
                )
            )
        }
        else -> {
            emit(
                Resource.failure(
                    it.message.toString(),
                    it as Exception
                )
            )
        }
    }
}
