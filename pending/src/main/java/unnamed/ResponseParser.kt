/*
 * Turns an ApiResponse2, which is either a SuccessResponse or an ErrorResult, into the form a
 * caller needs: a status, data and code triple, a boolean, a report status or a config result.
 * Every method switches on those two cases with a when that has no else branch, so a new subtype
 * would need a branch in each method. The only state is the log tag.
 */
package unnamed

import org.json.JSONObject

class ResponseParser{
    private val TAG = "Core_ResponseParser"
    fun toApiResponse(response: ApiResponse2): ApiResponseData {
        return when (response) {
            is SuccessResponse -> {
                // JSONObject rejects payloads that are not valid JSON and getString fails when
                // "data" is absent; neither is caught here, so the exception reaches the caller.
                val jsonObject = JSONObject(response.payload)
                val status = true
                val data = jsonObject.getString("data")
                // Every success reports 200, whatever the payload holds.
                val errorCode: Int = 200
                ApiResponseData(status, data, errorCode)
            }

            is ErrorResult -> {
                ApiResponseData(false, null, response.errorCode)
            }
        }
    }

    fun isResponseSuccess(response : ApiResponse2): Boolean {
        return when(response){
            is SuccessResponse -> {
                true
            }
            is ErrorResult -> {
                false
            }
        }
    }
    fun isSuccessResponse(response: ApiResponse2): Boolean {
        return when (response) {
            is SuccessResponse -> {
                true
            }
            is ErrorResult -> {
                false
            }
        }
    }

    fun toStatusResult(response: ApiResponse2): ReportAddResponse {
        return when (response) {
            is SuccessResponse -> {
                ReportAddResponse(true)
            }

            is ErrorResult -> {
                // An error code of -1 is still reported as success; any other code reports
                // failure.
                if(response.errorCode == -1){
                    ReportAddResponse(true)
                } else {
                    ReportAddResponse(false)
                }
            }
        }
    }

    fun parseConfigResponse(response: ApiResponse2): Result2 {
        return try {
            val jsonObjectResult = when(response){
                is SuccessResponse -> {
                    SuccessResult(JsonPayload(response.payload))
                }

                is ErrorResult -> {
                    DataHolder()
                }
            }
            jsonObjectResult
        }catch (th: Throwable){
            SdkLogger.log(1, th) { "$TAG parseConfigApiResponse() : " }
            DataHolder()
        }
    }
}
