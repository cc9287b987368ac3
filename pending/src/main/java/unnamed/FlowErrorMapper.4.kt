/*
 * Converts a throwable from the live-stats flow into an error Resource and emits it on the given
 * collector. The throwable's type decides the Resource's form: an ApiError carries a status code,
 * and any other throwable becomes a plain error with its message.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

import noice.app.modules.live.model.summary.LiveStats
import noice.app.rest.ApiError
import noice.app.rest.Resource

class FlowErrorMapper {
    suspend fun invoke(
        collector: FlowCollector<Resource<out ApiResponse<LiveStats>>?>,
        throwable: Throwable
    ) {
        when (throwable) {
            is ApiError -> {
                // The code is 0 when there is no error service or the parsed body is null.
                val code = throwable.errorService?.parseHttpBody()?.statusCode ?: 0
                collector.emit(Resource.errorWithCode(throwable.message, throwable, code))
            }
            is Error -> collector.emit(
                Resource.error(
                    message = throwable.message.toString(),
                    throwable = Exception(throwable.message.toString())
                )
            )
            else -> collector.emit(
                Resource.error(
                    message = throwable.message.toString(),
                    throwable = throwable as Exception
                )
            )
        }
    }
}
