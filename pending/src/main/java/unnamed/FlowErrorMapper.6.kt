package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.ApiError
import noice.app.rest.Resource
import noice.app.utils.filter.PageFilter

/**
 * Converts a flow failure into an error Resource emitted to the same collector.
 */
class FlowErrorMapper {
    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<List<PageFilter>>>>, cause: Throwable) {
        when (cause) {
            is ApiError -> collector.emit(
                Resource.createError(
                    cause.message,
                    cause,
                    cause.errorService?.parseHttpBody()?.statusCode ?: 0
                )
            )
            is Error -> collector.emit(
                Resource.createError(cause.message.toString(), Exception(cause.message.toString()))
            )
            else -> collector.emit(Resource.createError(cause.message.toString(), cause as Exception))
        }
    }
}
