package unnamed

/**
 * A [BaseRequest] that also carries a list of [RemoteLog] entries.
 *
 * @property request The wrapped base request.
 * @property remoteLogs A list of [RemoteLog] entries associated with this request.
 *
 * @see BaseRequest
 * @see RemoteLog
 */
class LoggedRequest(
    private val request: BaseRequest,
    val remoteLogs: List<RemoteLog>
) : BaseRequest(request)
