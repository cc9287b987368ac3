/*
 * Declares the client operations for registering a listener, checking tokens, adding devices,
 * fetching config, reading the device record and adding reports.
 */
package unnamed

import com.moengage.core.internal.model.network.ReportAddRequest

interface ReportApi {

    fun setListener(loggedRequest: LoggedRequest)

    fun hasToken(token: String): Boolean

    fun addDevice(
            deviceAddRequest: PayloadRequest
    ): Boolean

    fun fetchConfig(
            configApiRequest: ConfigApiRequest
    ): Result

    fun getDeviceRecord(): ApiResponseData

    fun addReport(
            reportAddRequest: ReportAddRequest
    ): ReportAddResponse
}
