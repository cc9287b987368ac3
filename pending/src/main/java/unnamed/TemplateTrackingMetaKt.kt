/*
 * Converts template tracking metadata to and from org.json objects using the keys templateName,
 * cardId and widgetId; the string form is the built object's toString output.
 */
package unnamed

import org.json.JSONObject

/**
 * getString and getInt throw JSONException when a key is missing or its value cannot be converted.
 */
public fun templateMetaFromJson(metaJson: JSONObject): TemplateTrackingMeta = TemplateTrackingMeta(
    templateName = metaJson.getString("templateName"),
    cardId = metaJson.getInt("cardId"),
    widgetId = metaJson.getInt("widgetId"),
)

public fun templateTrackingMetaToJson(meta: TemplateTrackingMeta): JSONObject {
    val builder = JsonBuilder()
    builder.putString("templateName", meta.templateName)
        .putInt("cardId", meta.cardId)
        .putInt("widgetId", meta.widgetId)
    return builder.build()
}

public fun templateMetaToJsonString(meta: TemplateTrackingMeta): String = templateTrackingMetaToJson(meta).toString()
