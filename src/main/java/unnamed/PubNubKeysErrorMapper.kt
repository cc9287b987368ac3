/*
 * Turns a failure from loading PubNub keys into one Resource and emits it to the collector. An
 * ApiError becomes an API error carrying a status code parsed from its error service; any other
 * throwable becomes a plain error resource.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.model.generics.ErrorService
import noice.app.modules.live.model.gift.pubnub.PubNubKeys
import noice.app.rest.ApiError
import noice.app.rest.Resource

class PubNubKeysErrorMapper {

    suspend operator fun invoke(
            collector: FlowCollector<Resource<ApiResponse<PubNubKeys>>>,
            exception: Throwable
    ) {
        val mappedResource: Resource<ApiResponse<PubNubKeys>> = when (exception) {
            is ApiError -> {
                val errorBody: ErrorService.HttpBody? = exception.errorService?.parseHttpBody()
                // If there is no error service or no parsed body, the status is 0.
                val statusCode = errorBody?.statusCode ?: 0
                Resource.apiError(exception.message, exception, statusCode)
            }
            is Error -> Resource.error(exception.message.toString(), Exception(exception.message.toString()))
            else -> Resource.error(exception.message.toString(), exception as Exception)
        }
        collector.emit(mappedResource)
    }
}
