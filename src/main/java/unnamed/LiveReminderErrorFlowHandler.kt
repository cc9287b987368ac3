/*
 * Emits a caught throwable as an error Resource in a live-reminder flow. An ApiError gets the
 * status code parsed from its HTTP body, falling back to 0; every other throwable is emitted with
 * its message converted to text.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.live.model.LiveReminder
import noice.app.rest.ApiError
import noice.app.rest.Resource

suspend fun FlowCollector<Resource<ApiResponse<LiveReminder>>>.handleLiveReminderErrorFlow(ex: Throwable) {
    when (ex) {
        is ApiError -> {
            //error handled by api error class
            emit(
                Resource.errorWithCode(
                    ex.message,
                    ex,
                    ex.errorService?.parseHttpBody()?.statusCode ?: 0
                )
            )
        }
        is Error -> {
            // Resource.error takes an Exception, so an Error's message is copied into a new
            // Exception.
            emit(
                Resource.error(
                    ex.message.toString(),
                    Exception(ex.message.toString())
                )
            )
        }
        else -> {
            emit(
                Resource.error(
                    ex.message.toString(),
                    ex as Exception
                )
            )
        }
    }
}
