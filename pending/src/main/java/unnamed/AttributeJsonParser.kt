package unnamed

import org.json.JSONObject

/**
 * Utility class for parsing and processing attribute JSON strings into [EventProperties] objects.
 */
class AttributeJsonParser {

    fun parseDateAttributes(
        dateAttributeJson: String?, properties: EventProperties
    ) {
        // A null, blank or invalid JSON string returns early and leaves properties unchanged.
        if (dateAttributeJson.isNullOrBlank() || !JsonUtils.isValidJson(dateAttributeJson)) {
            return
        }
        val dateJson = JSONObject(dateAttributeJson)
        val iterator = dateJson.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            if (key.isNullOrBlank()) {
                continue
            }
            val value = dateJson.getString(key)
            // Every date value is stored as a string through putString.
            properties.putString(key, value)
        }
    }


    fun parseGeneralAttributes(
        generalAttributeJson: String?, properties: EventProperties
    ) {
        if (generalAttributeJson.isNullOrBlank() || !JsonUtils.isValidJson(generalAttributeJson)) {
            return
        }
        val              dateJson = JSONObject(generalAttributeJson)
        val iterator = dateJson.keys()
        while (iterator.hasNext()) {
            val string = iterator.next()
            if (string.isNullOrBlank()) {
                continue
            }
            // Values are stored as they come from JSONObject, so nested objects, arrays and JSON
            // nulls pass through as is.
            val value = dateJson[string]
            properties.put(string, value)
        }
    }

    fun parseLocationAttributes(
        locationAttributeJson: String?,
        properties: EventProperties
    ) {
        if (locationAttributeJson.isNullOrBlank() || !JsonUtils.isValidJson(locationAttributeJson)) {
            return
        }
        val obj = JSONObject(locationAttributeJson)
        val iterator = obj.keys()

        while (iterator.hasNext()) {
            val string = iterator.next()
            val tfId = obj[string]
            // Each value must be a JSON object with latitude and longitude. The cast runs before
            // the blank-key check, so a non-object value throws even when its key is blank.
            val value = tfId as JSONObject
            if (string.isNullOrBlank()) {
                continue
            }
            properties.put(
                string,
                GeoPoint(
                    value.getDouble("latitude"), value.getDouble("longitude")
                )
            )
        }
    }

    /**
     * Parses the provided JSON strings for different types of attributes.
     *
     * @param generalAttrJson JSON string representing general attributes.
     * @param locationAttrJson JSON string representing static location attributes.
     * @param dateAttrJson JSON string representing date attributes.
     * @param nonInteractive Boolean representing whether the parsed `properties` is interactive or not.
     * @return [EventProperties] Combined [EventProperties] containing parsed attributes.
     */
    fun parseAttributes(
        generalAttrJson: String?,
        locationAttrJson: String?,
        dateAttrJson: String?,
        nonInteractive: Boolean
    ): EventProperties {
        val properties = EventProperties()
        // The parsers run in this order: general, location, date. Each one skips its input on its
        // own if the input is invalid, so one bad string does not block the others.
        parseGeneralAttributes(generalAttrJson, properties)
        parseLocationAttributes(locationAttrJson, properties)
        parseDateAttributes(dateAttrJson, properties)
        // The non-interactive flag is set only after all attributes are added.
        if (nonInteractive) {
            properties.setNonInteractive()
        }
        return properties
    }

}
