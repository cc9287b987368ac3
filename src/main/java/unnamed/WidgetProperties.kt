/*
 * Wraps a JSONObject of widget properties; the copy constructor shares the same JSONObject
 * instance, and toString prints it inline.
 */
package unnamed

import org.json.JSONObject

open class WidgetProperties(val properties: JSONObject) {
    constructor(widgetProperties: WidgetProperties) : this(properties = widgetProperties.properties)

    override fun toString() =
        StringBuilder()
            .append("WidgetProperties(")
            .append("'properties':$properties")
            .append(")")
            .toString()
}
