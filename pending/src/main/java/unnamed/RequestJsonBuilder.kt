/*
 * Turns request models into org.json objects for outgoing payloads. Event JSON starts from the
 * payload body and gets a "meta" object from buildMetaJson, which in turn nests the consent object
 * from buildPreferencesJson. The "integrations" key is added only when the list has entries, so an
 * empty list leaves the key out rather than sending an empty array.
 */
package unnamed

import org.json.JSONObject

class RequestJsonBuilder {

    /**
     * The payload body seeds the result, then "meta" and "query_params" are put on top of it.
     */
    fun buildEventJson(request: PayloadRequest): JSONObject {
        val builder = JsonBuilder(request.payload.body)
        builder.putObject("meta", buildMetaJson(request.payload.meta))
            .putObject("query_params", request.payload.queryParams)
        return builder.build()
    }

    fun buildQueryParamsJson(request: QueryParamsRequest): JSONObject {
        val builder = JsonBuilder()

        val flagsJson = request.config.defaultParams.toJson()
        builder.putObject("query_params", flagsJson)

        val metaIntegrations = request.integrations
        // With no integrations, the result holds only "query_params" and has no "meta" key.
        if (!metaIntegrations.isEmpty()) {
            val metaBuilder = JsonBuilder()
            val integrationsJson = JsonUtils.toJsonArray(metaIntegrations)
            metaBuilder.putArray("integrations", integrationsJson)
            builder.putObject("meta", metaBuilder.build())
        }

        return builder.build()
    }

    /**
     * Produces {"data": [ {"app_key": appId} ]}, with the app key object as the array's only
     * element.
     */
    fun buildAppDataJson(appId: String): JSONObject =
        JSONObject().put("data", JsonUtils.wrapInArray(element = buildAppKeyJson(appId)))

    fun buildAppKeyJson(appId: String): JSONObject =
        JsonBuilder().putValue("app_key", appId).build()

    fun buildPreferencesJson(preferences: DataTrackingConsent): JSONObject {
        val builder = JsonBuilder()
        // The flag is the inverse of the opt-out: an opted-out user gets e_t_p false.
        builder.putBoolean("e_t_p", !preferences.isDataTrackingOptedOut)
        return builder.build()
    }

    fun buildMetaJson(meta: RequestMeta): JSONObject {
        val builder = JsonBuilder()

        builder.putValue("bid", meta.bid)
            .putValue("request_time", meta.requestTime)
            .putObject("dev_pref", buildPreferencesJson(meta.preferences))

        // Same empty-list rule as in buildQueryParamsJson.
        meta.integrations.let {
            if (it.isNotEmpty()) {
                builder.putArray("integrations", JsonUtils.toJsonArray(it))
            }
        }

        return builder.build()
    }
}
