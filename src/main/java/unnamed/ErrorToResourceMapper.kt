/*
 * Turns a thrown error into an error Resource and emits it to the flow collector, so a Resource
 * flow can end with an error value instead of an exception. An ApiError takes its code from the
 * HTTP body, an Error is rewrapped, and any other throwable is passed on as the exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

import noice.app.model.generics.ErrorService
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ErrorToResourceMapper<T> : suspend (FlowCollector<Resource<T>>, Throwable) -> Unit {

	override suspend operator fun invoke(
		collector: FlowCollector<Resource<T>>,
		throwable: Throwable
	) {
		if (throwable is ApiError) {
			val errorService: ErrorService? = throwable.errorService
			val errorDetails = errorService?.httpBody
			// Falls back to 0 when the error has no service or no body.
			val errorCode: Int = errorDetails?.code ?: 0
			val errorResource: Resource<T> =
				Resource.error(throwable.message, throwable as Exception, errorCode)
			collector.emit(errorResource)
		} else if (throwable is Error) {
			// An Error is not an Exception, so it is wrapped in a new one; a null message becomes
			// the text "null".
			val resource: Resource<T> =
				Resource.error(throwable.message.toString(), Exception(throwable.message.toString()))
			collector.emit(resource)
		} else {
			val resource: Resource<T> =
				Resource.error(
					throwable.message.toString(),
					throwable as Exception
				)
			collector.emit(resource)
		}
	}

}
