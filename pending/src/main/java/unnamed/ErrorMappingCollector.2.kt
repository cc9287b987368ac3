/*
 * Maps an error from the OTP login flow to a final error Resource and emits it to the collector,
 * so consumers receive a value instead of an exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import noice.app.modules.onboarding.models.OtpResponse
import noice.app.rest.ApiError
import noice.app.rest.Resource

class ErrorMappingCollector : suspend (FlowCollector<Resource<ApiResponse<OtpResponse>>?>, Throwable) -> Unit {

   override suspend fun invoke(collector: FlowCollector<Resource<ApiResponse<OtpResponse>>?>, throwable: Throwable) {
      if (throwable is ApiError) {
         // A missing error service or body gives code 0.
         val code = throwable.errorService?.httpBody?.code ?: 0
         collector.emit(Resource.errorWithCode(throwable.message, throwable, code))
      } else if (throwable is Error) {
         collector.emit(Resource.error(throwable.message.toString(), Exception(throwable.message.toString())))
      } else {
         collector.emit(Resource.error(throwable.message.toString(), throwable as Exception))
      }
   }
}
