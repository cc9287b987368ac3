/*
 * Holds device information and query parameters as JSON objects, plus SdkMeta, each exposed
 * read-only.
 */
package unnamed

import org.json.JSONObject

class AnalyticsPayload(deviceInfo: JSONObject,
                       sdkMeta: SdkMeta,
                       queryParams: JSONObject) {
    val deviceInfo = deviceInfo
    val sdkMeta = sdkMeta
    val queryParams = queryParams
}
