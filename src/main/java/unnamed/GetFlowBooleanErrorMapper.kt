/*
 * Turns a throwable from a Resource<ApiResponse<Boolean>> flow into a Resource.error and emits it
 * to the given collector. This lets callers use it as the flow's error handler.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.Resource

    class GetFlowBooleanErrorMapper() {
        suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<Boolean>>>, throwable: Throwable) {
            when (throwable) {
                is noice.app.rest.ApiError -> {
                    val message : String? = throwable.message
                    // The status code comes from the parsed HTTP error body, falling back to 0
                    // when either the service or the body is missing.
                    val statusCode = throwable.errorService?.parseHttpBody()?.statusCode ?: 0
                    collector.emit(
                        Resource.error(
                            message,
                            throwable,
                            statusCode
                        )
                    )
                }

                is Error -> collector.emit(Resource.error(throwable.message.toString(), Exception(throwable.message.toString())))
                else -> collector.emit(Resource.error(throwable.message.toString(), throwable as Exception))
            }
        }
    }
