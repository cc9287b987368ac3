/*
 * Turns a caught Throwable into one emitted error Resource, so a flow's catch handler reports the
 * failure to its collector instead of rethrowing it.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

import noice.app.rest.ApiError
import noice.app.rest.Resource

// Maps a failure of the config flow to an error resource
class ErrorMappingFlow<T> : suspend (FlowCollector<Resource<T>>, Throwable) -> Unit {
    override suspend operator fun invoke(t: FlowCollector<Resource<T>>, throwable: Throwable) {
        when (throwable) {
            is ApiError -> {
                // If errorService or its httpBody is missing, the status code passed on falls back
                // to 0.
                val input = throwable.errorService?.httpBody
                t.emit(
                    Resource.apiError(
                        throwable.message,
                        throwable,
                        input?.code ?: 0
                    )
                )
            }
            is Error -> {
                // An Error is not an Exception, so its message is wrapped in a new Exception to
                // fit Resource.error.
                t.emit(Resource.error(throwable.message.toString(), Exception(throwable.message.toString())))
            }
            else -> {
                t.emit(Resource.error(throwable.message.toString(), throwable as Exception))
            }
        }
    }
}
