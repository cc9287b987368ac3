/*
 * Events go down one of two paths. The key/value overload sends a one-property JSON event through
 * AmplitudeBuilder.instance(), and every Bundle overload ends in BundleEventLogger.logEvent. The
 * catalog, radio, content and playlist helpers each build a new Bundle with snake_case keys and
 * pass it to logEvent(name, Bundle). Nothing is kept between calls.
 */
package unnamed

import android.os.Bundle
import org.json.JSONObject
import noice.app.utils.PrefUtils

/**
 * Analytics events: the product events and user attributes go to the app's analytics client,
 * the Bundle events to Firebase Analytics (BundleEventLogger); "with session" adds the session id.
 */
object AnalyticsUtil {
    fun logEvent(name: String, key: String, value: Any?) {
        // A null value is stored as JSONObject.NULL because org.json's put with null removes the
        // key, so the event still carries the key.
        AmplitudeBuilder.instance().logEvent(name, JSONObject().put(key, value ?: JSONObject.NULL))
    }

    fun logEvent(name: String, params: Bundle) = BundleEventLogger.logEvent(name, params)

    /**
     * Does exactly the same as logEvent(name, Bundle).
     */
    fun sendEvent(name: String, params: Bundle) = BundleEventLogger.logEvent(name, params)

    fun logEventWithSession(name: String, params: Bundle) {
        // Writes into the caller's own Bundle, so the caller's params keep the sessionId
        // afterwards, and any existing "sessionId" is overwritten.
        params.putString("sessionId", PrefUtils.getSessionId())
        BundleEventLogger.logEvent(name, params)
    }

    fun logCatalogEvent(name: String, catalogId: String?, catalogTitle: String, channel: String?) =
        logEvent(name, Bundle().apply {
            // putString accepts null, so a null catalogId or channel stays in the Bundle as a null
            // entry instead of being left out.
            putString("catalog_id", catalogId)
            putString("catalog_title", catalogTitle)
            putString("channel", channel)
        })

    /**
     * Argument order differs from logCatalogEvent: catalogId comes before name here.
     */
    fun logRadioEvent(catalogId: String?, name: String, catalogTitle: String, contentId: String, contentTitle: String, channel: String?) =
        logEvent(name, Bundle().apply {
            putString("catalog_id", catalogId)
            putString("catalog_title", catalogTitle)
            putString("content_id", contentId)
            putString("content_title", contentTitle)
            putString("channel", channel)
        })

    /**
     * Here type comes first and name second, and catalogId cannot be null.
     */
    fun logContentEvent(type: String?, name: String, catalogId: String, catalogTitle: String, channel: String?, contentTitle: String) =
        logEvent(name, Bundle().apply {
            putString("type", type)
            putString("catalog_id", catalogId)
            putString("catalog_title", catalogTitle)
            putString("channel", channel)
            putString("content_title", contentTitle)
        })

    fun logPlaylistEvent(type: String, name: String, playlistTitle: String, playlistId: String, ownerName: String, channel: String?) =
        logEvent(name, Bundle().apply {
            putString("type", type)
            putString("playlist_title", playlistTitle)
            putString("playlist_id", playlistId)
            putString("owner_name", ownerName)
            putString("channel", channel)
        })

    fun setUserAttributes(attributes: JSONObject) {
        // Sets user properties rather than logging an event.
        AmplitudeBuilder.instance().setUserProperties(attributes)
    }
}
