package unnamed

import com.moengage.inapp.internal.exceptions.ParseException

import org.json.JSONObject

internal class InAppResponseParser(private val sdkInstance: SdkInstance) {

    private val tag = "InApp_6.7.0_Parser"

    /**
     * sync_interval falls back to -1 when absent, while min_delay_btw_inapps is required and
     * getLong throws JSONException if it is missing.
     */
    fun parseSyncConfig(responseJson: JSONObject): SyncResponse {
        return SyncResponse(
            parseCampaigns(responseJson),
            responseJson.optLong("sync_interval", -1L),
            responseJson.getLong("min_delay_btw_inapps")
        )
    }

    fun parseCampaigns(responseJson: JSONObject): List<InAppCampaign> {
        try {
            // A missing key and an empty array both return an empty list before any logging or
            // parser setup.
            if (responseJson.has("campaigns").not()) {
                return emptyList()
            }

            val campaignsArray = responseJson.getJSONArray("campaigns")
            if (campaignsArray.length() == 0) {
                return emptyList()
            }

            LogUtils.logJsonArray(tag, campaignsArray)
            val campaignList = ArrayList<InAppCampaign>()

            val arrayLength = campaignsArray.length()
            val campaignParser = CampaignParser()
            for (index in 0 until arrayLength) {
                // Per-item catch: one malformed campaign is logged and skipped while the rest of
                // the list is still returned, so the result may be shorter than the array.
                try {
                    val campaignJson = campaignsArray.getJSONObject(index)
                    campaignList.add(campaignParser.campaignFromJson(campaignJson))
                } catch (e: Exception) {
                    sdkInstance.logger.log(1, e) {
                        "$tag campaignsFromResponse() : "
                    }
                }
            }
            return campaignList
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) {
                "$tag campaignsFromResponse() : "
            }
            return emptyList()
        }
    }

    /**
     * Parses the response of the [NetworkResult] and returns the appropriate [ParseResult].
     *
     *
     * @param response [NetworkResult] [ResultFailure] or [ResultSuccess].
     * @return [ParseResult] [ParseFailure] with an error message or [ParseSuccess] with [CampaignPayload]
     *
     * @throws [ParseException] if the response is not parsed.
     */
    @Throws(ParseException::class)
    fun parseResponseOrError(response: NetworkResult): ParseResult {
        // A failure only ever yields a user-facing message, never a CampaignError; -100 and any
        // code outside 500..599 share the connectivity text, so only server errors get distinct
        // wording.
        return when (response) {
            is ResultFailure -> {
                when(response.errorCode()) {
                    -100 -> ParseFailure("No Internet Connection.\n Please connect to internet and try again.")
                    in 500..599 -> ParseFailure("Could not reach MoEngage Server.\n Please try again or contact MoEngage Support.")
                    else -> ParseFailure("No Internet Connection.\n Please connect to internet and try again.")
                }
            }

            is ResultSuccess -> {
                val payloadJson = JSONObject(response.data())
                // InAppType.valueOf throws IllegalArgumentException for any value that is not an
                // exact constant name, so a new or lower-case type fails the whole parse.
                val campaign = when (InAppType.valueOf(payloadJson.getString("inapp_type"))) {
                    InAppType.HTML -> parseHtmlCampaign(payloadJson)
                    InAppType.NATIVE -> parseNativeCampaign(payloadJson)
                }
                ParseSuccess(campaign)
            }
        }
    }

    /**
     * Parses the response of the [ResultFailure] or [ResultSuccess] and returns the appropriate [ParseResult].
     *
     * @param response [NetworkResult] [ResultFailure] or [ResultSuccess].
     * @return [ParseResult] [ParseFailure] with [CampaignError] when the response is failure or [ParseSuccess]
     * with [CampaignPayload] when the response is a success.
     */
    fun parseCampaignFromResponse(response: NetworkResult): ParseResult {
        return when (response) {
            is ResultFailure -> {
                val failureResponse = CampaignError(response.errorCode(), response.errorMessage(), false)
                ParseFailure(failureResponse)
            }
            is ResultSuccess -> {
                // Unlike parseResponseOrError, malformed JSON, an unknown inapp_type or a parser
                // exception here becomes a ParseFailure instead of propagating to the caller.
                try {
                    val payloadJson = JSONObject(response.data())
                    val campaign = when (InAppType.valueOf(payloadJson.getString("inapp_type"))) {
                        InAppType.HTML -> parseHtmlCampaign(payloadJson)
                        InAppType.NATIVE -> parseNativeCampaign(payloadJson)
                    }
                    ParseSuccess(campaign)
                } catch (e: Exception) {
                    sdkInstance.logger.log(1, e) {
                        "$tag campaignFromResponse() : "
                    }
                    // Code 200 with the raw body marks a transport success whose payload could not
                    // be parsed; the true flag separates this from a genuine network failure built
                    // above.
                    val failureResponse = CampaignError(200, response.data(), true)
                    ParseFailure(failureResponse)
                }
            }
        }
    }

    /**
     * Parses the response of the [NetworkResult] and returns the appropriate [ParseResult].
     *
     * @param response [NetworkResult] [ResultFailure] or [ResultSuccess].
     * @return [ParseResult] [ParseFailure] or
     * [ParseSuccess] with [Boolean]
     */
    fun parseBooleanResponse(response: NetworkResult): ParseResult {
        // The response body is ignored; any success counts as true.
        return when (response) {
           is ResultSuccess -> ParseSuccess(true)
           is ResultFailure -> ParseFailure()
        }
    }

    /**
     * Parses the response of the [NetworkResult] and returns the appropriate [ParseResult].
     *
     * @param response [NetworkResult] [ResultFailure] or [ResultSuccess].
     * @return [ParseResult] [ParseFailure] or
     * [ParseSuccess] with [SyncResponse]
     */
    fun parseSyncResponse(response: NetworkResult): ParseResult {
        // parseSyncConfig can throw on a missing min_delay_btw_inapps, and that exception is not
        // caught here.
        return when (response) {
            is ResultSuccess -> ParseSuccess(parseSyncConfig(JSONObject(response.data())))
            is ResultFailure -> ParseFailure()
        }
    }

    @Throws(ParseException::class)
    fun parseNativeCampaign(responseJson: JSONObject): NativeCampaignPayload {
        val parser = ResponseParser()
        // Only the exact string "SELF_HANDLED" selects the self-handled parser; every other
        // template type, including unknown ones, goes to the native parser.
        when (responseJson.getString("template_type")) {
            "SELF_HANDLED" -> {
                return parser.selfHandledCampaignFromJson(responseJson)
            }

            else -> {
               return parser.nativeCampaignFromResponse(responseJson)
            }
        }
    }

    fun parseHtmlCampaign(responseJson: JSONObject): HtmlCampaignPayload {
        return ResponseParser().htmlCampaignFromJson(responseJson)
    }
}
