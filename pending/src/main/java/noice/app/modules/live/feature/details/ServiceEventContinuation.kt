/*
 * Lets the service-event collector's emit suspend and resume. On each resumption it stores the
 * result, flags the label and calls emit again with this same continuation and a null value.
 */
package noice.app.modules.live.feature.details

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of the service-event collector's emit.
class ServiceEventContinuation(
    private val collector: RoomDetailsViewModel.ServiceEventCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
  
  var spilledValue: Any? = null
  
  var result: Any? = null
  
  var label: Int = 0
  
  public override fun invokeSuspend(
    result: Result<Any?>
  ): Any? {
    this.result = result
    // Setting the sign bit marks a resumption while the lower bits keep the step; label 1 becomes
    // -2147483647.
    label = label or Int.MIN_VALUE
    return collector.emit(null, this)
  }
}
