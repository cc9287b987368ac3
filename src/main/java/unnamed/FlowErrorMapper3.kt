/*
 * Turns a throwable caught in a Resource flow into one emitted error Resource, so collectors get
 * failures as values instead of exceptions. The class is itself a suspend function type taking the
 * collector and the throwable.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.rest.ApiError
import noice.app.rest.Resource

class FlowErrorMapper3<T> : suspend (FlowCollector<Resource<T>>, Throwable) -> Unit {
    
    override suspend operator fun invoke(flowCollector: FlowCollector<Resource<T>>, throwable: Throwable){
        when (throwable) {
            is ApiError -> {
                // The status code comes from the parsed error body and is 0 when there is no error
                // service or parsed body.
                flowCollector.emit(Resource.apiError(throwable.message,throwable,throwable.errorService?.parseHttpBody()?.statusCode ?: 0))

            }
         
            is Error -> {
                flowCollector.emit(Resource.error(throwable.message.toString(), exception = java.lang.Exception(throwable.message.toString())))
            }
            else -> {
                flowCollector.emit(Resource.error(throwable.message.toString(), exception = throwable as java.lang.Exception))
            }
        }
    }
}
