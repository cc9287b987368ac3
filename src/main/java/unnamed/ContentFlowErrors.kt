/*
 * Maps a throwable caught in a content flow into an error resource that is emitted to the
 * collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.podcast.model.Content
import noice.app.rest.ApiError
import noice.app.rest.Resource

internal suspend fun FlowCollector<Resource<ApiResponse<Content>>>.mapFlowError(thrown: Throwable) {
    // For ApiError, the status code comes from the parsed error body, or 0 when it can't be read.
    // Error subclasses are turned into a new Exception that carries only the message.
    when (thrown) {
        is ApiError -> emit(
            Resource.error(
                thrown.message, thrown,
                thrown.errorService?.parseHttpBody()?.statusCode ?: 0
            )
        )

        is Error -> emit(Resource.error(thrown.message.toString(), Exception(thrown.message.toString())))
        else -> emit(Resource.error(thrown.message.toString(), thrown as Exception))
    }
}
