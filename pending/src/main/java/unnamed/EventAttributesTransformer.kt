/*
 * Builds a flat JSON object for evaluation. It parses the EVENT_ATTRS string as the base, then
 * adds each timestamp entry from EVENT_ATTRS_CUST, turning its epoch-millisecond value into a GMT
 * date string. Any JSONException is logged, and the object built up to that point is returned.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun transformEventAttributesForEvaluationPackage(eventAttributes: JSONObject): JSONObject {
	var jsonObject = JSONObject()
	try {
		if (eventAttributes.has("EVENT_ATTRS")) {
			jsonObject = JSONObject(eventAttributes.getString("EVENT_ATTRS"))
		}

		if (eventAttributes.has("EVENT_ATTRS_CUST")) {
			val jsonObject2 =
				JSONObject(eventAttributes.getString("EVENT_ATTRS_CUST"))

			if (jsonObject2.has("timestamp")) {
				// timestamp is an array of objects, and every key of every object is written; a
				// later duplicate key overwrites an earlier one.
				val jsonArray: JSONArray = jsonObject2.getJSONArray("timestamp")
				val len = jsonArray.length()
				for (i in 0 until len) {
					val jsonObject3 = jsonArray.getJSONObject(i)
					val iterator = jsonObject3.keys()
					while (iterator.hasNext()) {
						val key = iterator.next()
						// Format the stored epoch millis as a GMT yyyy-MM-dd'T'HH:mm:ss string
						val date = Date()
						date.time = jsonObject3.getLong(key)

						val simpleDateFormat =
							SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss",
								Locale.ENGLISH
							)
						// Fixing GMT makes the output independent of the device zone, so 0 becomes
						// 1970-01-01T00:00:00.
						simpleDateFormat.timeZone =
							TimeZone.getTimeZone("GMT")

						jsonObject.put(key, simpleDateFormat.format(date))
					}
				}
			}
		}
	} catch (e: JSONException) {
		// Keys put before the failure stay in the returned object.
		Logger.log(1, e, TransformErrorMessage)
	}
	return jsonObject
}

private object TransformErrorMessage : Function0<String> {
	override fun invoke(): String =
		"Core_EventUtil transformEventAttributesForEvaluationPackage() : "
}
