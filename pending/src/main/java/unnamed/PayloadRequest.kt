/*
 * PayloadRequest carries a request id and analytics payload, and its BaseRequest superclass is
 * built from an existing request.
 */
package unnamed

class PayloadRequest(private val baseRequest: BaseRequest, val requestId: String, val payload: AnalyticsPayload) : BaseRequest(baseRequest)
