/*
 * Turns a throwable into an error resource and emits it. `ApiError` is checked first so it keeps a
 * parsed status code, which falls back to 0. Other `Error` values are wrapped in a new
 * `Exception`, and everything else is cast to `Exception`.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

import noice.app.modules.podcast.model.Channel
import noice.app.rest.ApiError
import noice.app.rest.Resource

// ---------- Error handling ----------
open class ChannelErrorMapper {

    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<Channel>>>, e: Throwable) {
        when (e) {
            is ApiError -> {
                val apiError = e.errorService?.parseHttpBody()
                collector.emit(Resource.errorWithCode(e.message, e, apiError?.statusCode ?: 0))
            }

            is Error -> collector.emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
            else -> collector.emit(Resource.error(e.message.toString(), e as Exception))
        }
    }
}
