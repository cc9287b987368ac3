/*
 * Emits a Resource.error for any throwable reaching a flow of nullable ApiResponse<Any> results.
 * An ApiError keeps its own message and status, a java.lang.Error is rewrapped as an Exception,
 * and a null message becomes the text "null" through toString.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.Resource

    class GetFlowErrorMapper() {
        suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<Any>?>>, throwable: Throwable) {
            when (throwable) {
                is noice.app.rest.ApiError -> {
                    val message : String? = throwable.message
                    // A missing errorService or parsed body gives status code 0.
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
