/*
 * Builds a request from an existing BaseRequest and attaches a RequestStat and a fixed version
 * string.
 */
package unnamed

class StatRequest(request: BaseRequest, val stat: RequestStat) : BaseRequest(request) {
    val version: String = "6.7.0"
}
