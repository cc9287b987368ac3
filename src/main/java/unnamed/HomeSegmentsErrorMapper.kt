/*
 * Emits an error Resource for a failed home-segment load, built according to the kind of Throwable
 * caught.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.rest.ApiError
import noice.app.rest.Resource

internal class HomeSegmentsErrorMapper {
    suspend fun invoke(
        collector: FlowCollector<Resource<ApiResponse<MutableList<HomeSegment>>>>,
        error: Throwable,
    ) {
        // ApiError gets its status code from the parsed HTTP body, or 0; an Error is rewrapped as
        // an Exception.
        when (error) {
            is ApiError -> collector.emit(
                Resource.error(error.message, error, error.errorService?.parseHttpBody()?.statusCode ?: 0)
            )
            is Error -> collector.emit(
                Resource.error(error.message.toString(), Exception(error.message.toString()))
            )
            else -> collector.emit(Resource.error(error.message.toString(), error as Exception))
        }
    }
}
