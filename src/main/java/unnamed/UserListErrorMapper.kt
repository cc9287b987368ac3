/*
 * Emits one error Resource when a participant-list request fails, branching on the kind of
 * throwable.
 */
package unnamed

import java.util.ArrayList
import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.RoomParticipant
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<ArrayList<RoomParticipant>?>>>.mapError(e: Throwable) {
    when (e) {
        is ApiError -> {
            // An ApiError keeps the status code parsed from its error body, or 0 when none can be
            // read.
            val statusCode = e.errorService?.parseHttpBody()?.statusCode
            statusCode?.let {
                emit(Resource.error(e.message, e, it))
            } ?: emit(Resource.error(e.message, e, 0))
        }

        is Error -> {
            emit(Resource.error(e.message.toString(), Exception(e.message.toString())))
        }

        else -> {
            emit(Resource.error(e.message.toString(), e as Exception))
        }
    }
}
