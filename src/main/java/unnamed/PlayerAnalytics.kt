/*
 * Turns player, ad, content, share, live room and session data into analytics events and hands
 * them to the repository returned by BaseApplication.getRepositoryLazy(). Most methods fill an
 * Android Bundle with fixed property names, using defaults for missing fields, and pass it to
 * _trackBundle, which copies it into a JSONObject and calls logEvent. trackAdEvent builds the
 * JSONObject directly through putJsonValue and sends it with _trackJson, so its empty values are
 * dropped rather than sent as blanks. Numeric events go through AnalyticsEvent2 and
 * logCustomEvent, and referrer data goes out as user properties. The object holds no state of its
 * own and only reads PlayerState, PrefUtils and the network type when each call is made.
 */
package unnamed

import android.os.Bundle
import com.google.gson.Gson
import noice.app.BaseApplication
import noice.app.enums.Priority
import noice.app.model.AdEventCustom
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.modules.media.model.Share
import noice.app.modules.onboarding.models.Genre
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Stateless singleton, so every method can be called from anywhere in any order. Each event is
 * built from scratch on each call, and nothing is cached between events.
 */
object PlayerAnalytics {
    // Skips null values, empty strings and empty lists; non-empty lists are stored as JSON text
    fun JSONObject.putJsonValue(key: String, value: Any?): JSONObject {
        var finalValue = value
        if (finalValue != null) {
            if (!(finalValue is String && finalValue.isEmpty())) {
                if (finalValue is List<*>) {
                    if (finalValue.isEmpty()) {
                        return this
                    }
                    // Gson turns the list into JSON array text, so the property holds a string
                    // such as ["Pop","Jazz"] rather than a nested JSONArray. A new Gson instance
                    // is created on every list value.
                    finalValue = Gson().toJson(finalValue)
                }
                put(key, finalValue)
            }
        }
        return this
    }

    /**
     * Every catalog and content key is always present, with "" standing in for a null data object
     * or a null field. Stream type is "downloaded" only when isDownloaded is exactly true, so null
     * counts as streamed. A null bufferTime is stored as a null Bundle value, and the JSON copy in
     * _trackBundle then leaves that key out.
     */
    fun trackBufferEvent(eventName: String, data: ExoNotificationData?, bufferTime: String?) {
        val bundle = Bundle()
        bundle.putString("vertical", data?.entitySubType ?: "")
        bundle.putString("catalog id", data?.catalogId ?: "")
        bundle.putString("catalog title", data?.catalogTitle ?: "")
        bundle.putString("catalog source", data?.source ?: "")
        bundle.putString("content id", data?.id ?: "")
        bundle.putString("content title", data?.title ?: "")
        bundle.putString("network type", NetworkUtils.getNetworkType(BaseApplication.getAppContext()))
        if (data?.isDownloaded == true) {
            bundle.putString("stream type", "downloaded")
        } else {
            bundle.putString("stream type", "streamed")
        }
        bundle.putString("buffer time", bufferTime)
        _trackBundle(eventName, bundle)
    }

    /**
     * Shared sink for the Bundle-based methods. Values are copied unchanged, and on Android,
     * JSONObject.put with a null value removes the key instead of storing JSON null.
     */
    fun _trackBundle(eventName: String, bundle: Bundle) {
        val jsonObject = JSONObject()
        for (key in bundle.keySet()) {
            // JSONObject.put throws JSONException for a null name, and this check keeps a null
            // Bundle key from aborting the whole event.
            if (key != null) {
                jsonObject.put(key, bundle.get(key))
            }
        }
        BaseApplication.getRepositoryLazy().logEvent(eventName, jsonObject)
    }

    /**
     * Sends one property when value is non-null. When value is null, the event is still logged,
     * but with no properties at all.
     */
    fun trackParamEvent(eventName: String, paramName: String, value: String?) {
        if (value != null) {
            val jsonObject = JSONObject()
            // If put fails, the exception is only printed, and the event is still logged below
            // with whatever the object holds.
            try {
                jsonObject.put(paramName, value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            BaseApplication.getRepositoryLazy().logEvent(eventName, jsonObject)
            return
        }
        // Reached only for a null value. The event name alone is recorded.
        BaseApplication.getRepositoryLazy().logEventWithoutProperties(eventName)
    }

    /**
     * Sends a prepared JSONObject as it stands. trackAdEvent and the trackJson alias both end
     * here.
     */
    fun _trackJson(eventName: String, jsonObject: JSONObject) {
        BaseApplication.getRepositoryLazy().logEvent(eventName, jsonObject)
    }

    /**
     * Every field goes through putJsonValue, so the `?: ""` defaults below make a missing text
     * field disappear from the event instead of being sent empty. Numeric defaults such as 0.0 or
     * 0L are still sent.
     */
    fun trackAdEvent(eventName: String, data: ExoNotificationData?, adEvent: AdEventCustom?, adDurationPlayed: Int? = 0, adLoadTime: Int = 0, vastServerLoadTime: Int? = null, adMediaType: String? = null) {
        // Download state comes from DownloadUtils.isDownloaded(data), not from the isDownloaded
        // flag that the Bundle-based methods read.
        val contentStreamType = if (DownloadUtils.isDownloaded(data)) "downloaded" else "streamed"
        // A null data object or start type fails this comparison, so the ad is reported as
        // autoplay.
        val isManual = data?.startType == Priority.MANUAL.type
        val startType = if (isManual) "manual" else "autoplay"
        val json = JSONObject()
        json.putJsonValue("advertiser", adEvent?.ad?.advertiserName ?: "")
        json.putJsonValue("ad id", adEvent?.ad?.adId ?: "")
        json.putJsonValue("ad title", adEvent?.ad?.title ?: "")
        json.putJsonValue("ad duration", adEvent?.ad?.duration ?: 0.0)
        // toString on a missing pod count gives the text "null". That text is not empty, so
        // putJsonValue keeps it. The same applies to ad position below.
        json.putJsonValue("no. of ads", adEvent?.ad?.adPodInfo?.totalAds.toString())
        json.putJsonValue("ad position", adEvent?.ad?.adPodInfo?.adPosition.toString())
        json.putJsonValue("ad start time", adEvent?.ad?.adPodInfo?.timeOffset ?: 0.0)
        // The exact event name "ad started" picks load timing and the proxy flag. Any other name
        // reports played duration instead. A null vastServerLoadTime is skipped by putJsonValue.
        if (eventName == "ad started") {
            json.putJsonValue("ad load time", adLoadTime)
            json.putJsonValue("vast server load time", vastServerLoadTime)
            json.putJsonValue("ad proxy server flag", LoginDataProvider.getAdProxyFlag())
        } else {
            json.putJsonValue("ad duration played", adDurationPlayed ?: 0)
        }
        // The ad config is looked up by vertical. When none is found, url.toString() yields
        // "null", which is stored as text.
        val findAdConfig = MediaContentMapper.findAdConfig(data?.entitySubType ?: "")
        json.putJsonValue("ad url", findAdConfig?.url.toString())
        json.putJsonValue("vertical", data?.entitySubType ?: "")
        json.putJsonValue("catalog title", data?.catalogTitle ?: "")
        json.putJsonValue("content title", data?.title ?: "")
        json.putJsonValue("catalog id", data?.catalogId ?: "")
        json.putJsonValue("content id", data?.id ?: "")
        json.putJsonValue("content duration", data?.duration ?: 0L)
        json.putJsonValue("source", data?.pageSource ?: "")
        // A genre with a null name adds "". A non-empty genre list is therefore always sent even
        // if every name is blank, while no genres at all drops the key.
        val arrayList = ArrayList<String>()
        for (genre in data?.genres ?: emptyList<Genre>()) {
            val name = genre.name ?: ""
            arrayList.add(name)
        }
        json.putJsonValue("genres", arrayList)
        json.putJsonValue("catalog source", data?.source ?: "")
        json.putJsonValue("stream type", contentStreamType)
        json.putJsonValue("network type", NetworkUtils.getNetworkType(BaseApplication.getAppContext()))
        json.putJsonValue("start type", startType)
        // The current PlayerState.lastSyncTime is read at send time and also appears in
        // trackSession's events.
        json.putJsonValue("extend_session", PlayerState.lastSyncTime)
        // Radio ads repeat the catalog and content fields under radio-specific names, and only
        // when the vertical is exactly "radio".
        if (data != null && data.entitySubType == "radio") {
            json.putJsonValue("radio channel title", data.catalogTitle ?: "")
            json.putJsonValue("radio program title", data.title ?: "")
            json.putJsonValue("radio channel id", data.catalogId ?: "")
            json.putJsonValue("radio program id", data.id ?: "")
        }
        // The roll label is derived from the pod index. A null label becomes "" and is then left
        // out of the event.
        val adRollString = AppUtils.getAdRollLabel(adEvent?.ad?.adPodInfo?.podIndex)
        json.putJsonValue("ad type", adRollString ?: "")
        json.putJsonValue("ad media type", adMediaType ?: "")
        _trackJson(eventName, json)
    }

    /**
     * For vertical, catalog title, catalog id and catalog source, the content's own field wins
     * when it is non-null, and the nested catalog is the fallback. The checks test for null only,
     * so a present but empty catalogTitle "" is sent as "" even if catalog.title has text.
     */
    fun trackContentEvent(eventName: String, source: String?, segmentName: String?, content: Content?, extraData: ExtraData?) {
        val bundle = Bundle()
        if (content?.catalog?.type == null) {
            bundle.putString("vertical", content?.entitySubType ?: "")
        } else {
            bundle.putString("vertical", content?.catalog?.type ?: "")
        }
        bundle.putString("category", "content")
        if (content?.catalogTitle == null) {
            bundle.putString("catalog title", content?.catalog?.title ?: "")
        } else {
            bundle.putString("catalog title", content?.catalogTitle ?: "")
        }
        bundle.putString("content title", content?.title ?: "")
        if (content?.catalogId == null) {
            bundle.putString("catalog id", content?.catalog?.id ?: "")
        } else {
            bundle.putString("catalog id", content?.catalogId ?: "")
        }
        bundle.putString("content id", content?.id ?: "")
        val arrayList = ArrayList<String>()
        for (genre in content?.genres ?: emptyList<Genre>()) {
            val name = genre.name ?: ""
            arrayList.add(name)
        }
        // Unlike the JSON path, an empty genre list is still stored here, as an empty string list.
        bundle.putStringArrayList("genre", arrayList)
        bundle.putString("source", source ?: "")
        bundle.putString("segment name", segmentName ?: "")
        if (content?.source == null) {
            bundle.putString("catalog source", content?.catalog?.source ?: "")
        } else {
            bundle.putString("catalog source", content?.source ?: "")
        }
        bundle.putString("created at", content?.publishedAt ?: "")
        // When extraData is present, it overwrites the segment name passed as a parameter, even
        // with "" if its own name is null. It replaces source only when its source is non-empty. A
        // missing ranking is sent as -1.
        if (extraData != null) {
            bundle.putString("segment name", extraData.segmentName ?: "")
            bundle.putString("tile name", extraData.title ?: "")
            bundle.putString("tab name", extraData.tabName ?: "")
            bundle.putInt("ranking", extraData.ranking ?: -1)
            if (!extraData.source.isNullOrEmpty()) {
                bundle.putString("source", extraData.source)
            }
        }
        _trackBundle(eventName, bundle)
    }

    /**
     * Same content fields as trackContentStart, plus stop time, duration played, percentage
     * listened and stop trigger. All of these arrive as preformatted strings and are passed
     * through unchanged.
     */
    fun trackContentStop(eventName: String, stopTime: String?, durationPlayed: String?, percentageListened: String?, notificationData: ExoNotificationData?, extraData: ExtraData?, contentStopTrigger: String?, playerButtonPosition: String?) {
        val bundle = Bundle()
        bundle.putString("content stop trigger", contentStopTrigger ?: "")
        bundle.putString("vertical", notificationData?.entitySubType ?: "")
        bundle.putString("catalog title", notificationData?.catalogTitle ?: "")
        bundle.putString("content title", notificationData?.title ?: "")
        bundle.putString("catalog id", notificationData?.catalogId ?: "")
        bundle.putString("content id", notificationData?.id ?: "")
        // A null notificationData or duration gives the text "null" here, not an empty string.
        bundle.putString("content duration", notificationData?.duration.toString())
        // Lowercasing with Locale.ROOT keeps the result the same on every device language. For
        // example, "HOME" always becomes "home".
        bundle.putString("source", notificationData?.pageSource?.lowercase(Locale.ROOT) ?: "")
        val arrayList = ArrayList<String>()
        for (genre in notificationData?.genres ?: emptyList<Genre>()) {
            val name = genre.name ?: ""
            arrayList.add(name)
        }
        bundle.putStringArrayList("genre", arrayList)
        bundle.putString("catalog source", notificationData?.source ?: "")
        if (notificationData?.isDownloaded == true) {
            bundle.putString("stream type", "downloaded")
        } else {
            bundle.putString("stream type", "streamed")
        }
        bundle.putString("network type", NetworkUtils.getNetworkType(BaseApplication.getAppContext()))
        bundle.putString("stop time", stopTime ?: "")
        bundle.putString("duration played", durationPlayed ?: "")
        bundle.putString("percentage listened", percentageListened ?: "")
        // Only a start type equal to Priority.MANUAL.type counts as manual. Anything else,
        // including null, is reported as autoplay with "logic 1".
        if (notificationData?.startType == Priority.MANUAL.type) {
            bundle.putString("start type", "manual")
            bundle.putString("autoplay logic", "manual")
        } else {
            bundle.putString("start type", "autoplay")
            bundle.putString("autoplay logic", "logic 1")
        }
        bundle.putString("created at", notificationData?.publishedAt ?: "")
        // Segment position and ranking fall back to -1 when extraData lacks them. Text fields fall
        // back to "".
        if (extraData != null) {
            bundle.putString("segment id", extraData.segmentId ?: "")
            bundle.putString("segment name", extraData.segmentName ?: "")
            bundle.putInt("segment position", extraData.segmentPosition ?: -1)
            bundle.putString("search term", extraData.searchTerm ?: "")
            bundle.putString("tile name", extraData.title ?: "")
            bundle.putString("tab name", extraData.tabName ?: "")
            bundle.putInt("ranking", extraData.ranking ?: -1)
        }
        bundle.putString("player button position", playerButtonPosition ?: "")
        _trackBundle(eventName, bundle)
    }

    /**
     * Mirrors trackContentStop for the start of playback, with start time instead of the stop
     * figures.
     */
    fun trackContentStart(eventName: String, startTime: String?, notificationData: ExoNotificationData?, extraData: ExtraData?, playerButtonPosition: String?, isAppInBackground: Boolean?) {
        val bundle = Bundle()
        bundle.putString("vertical", notificationData?.entitySubType ?: "")
        bundle.putString("catalog title", notificationData?.catalogTitle ?: "")
        bundle.putString("content title", notificationData?.title ?: "")
        bundle.putString("catalog id", notificationData?.catalogId ?: "")
        bundle.putString("content id", notificationData?.id ?: "")
        bundle.putString("content duration", notificationData?.duration.toString())
        bundle.putString("source", notificationData?.pageSource?.lowercase(Locale.ROOT) ?: "")
        val arrayList = ArrayList<String>()
        for (genre in notificationData?.genres ?: emptyList<Genre>()) {
            val name = genre.name ?: ""
            arrayList.add(name)
        }
        bundle.putStringArrayList("genre", arrayList)
        bundle.putString("catalog source", notificationData?.source ?: "")
        if (notificationData?.isDownloaded == true) {
            bundle.putString("stream type", "downloaded")
        } else {
            bundle.putString("stream type", "streamed")
        }
        bundle.putString("network type", NetworkUtils.getNetworkType(BaseApplication.getAppContext()))
        bundle.putString("start time", startTime ?: "")
        if (notificationData?.startType == Priority.MANUAL.type) {
            bundle.putString("start type", "manual")
            bundle.putString("autoplay logic", "manual")
        } else {
            bundle.putString("start type", "autoplay")
            bundle.putString("autoplay logic", "logic 1")
        }
        bundle.putString("created at", notificationData?.publishedAt ?: "")
        if (extraData != null) {
            bundle.putString("segment id", extraData.segmentId ?: "")
            bundle.putString("segment name", extraData.segmentName ?: "")
            bundle.putInt("segment position", extraData.segmentPosition ?: -1)
            bundle.putString("search term", extraData.searchTerm ?: "")
            bundle.putString("tile name", extraData.title ?: "")
            bundle.putString("tab name", extraData.tabName ?: "")
            bundle.putInt("ranking", extraData.ranking ?: -1)
        }
        // App state is added only when the caller knows it. A null isAppInBackground omits the key
        // rather than guessing foreground.
        if (isAppInBackground != null) {
            bundle.putString("app state", if (isAppInBackground) "background" else "foreground")
        }
        bundle.putString("player button position", playerButtonPosition ?: "")
        _trackBundle(eventName, bundle)
    }

    /**
     * A shareType of 3 takes catalog fields from share.channel. Any other value takes content
     * fields from share.content, using the same null fallbacks to the nested catalog as
     * trackContentEvent.
     */
    fun trackShareCatalog(eventName: String, vertical: String?, channel: String?, share: Share?, shareType: Int, nativeChannel: String? = null) {
        // A null share or a false or null isFromMediaPlayer flag reports "detail page".
        val source = if (share?.isFromMediaPlayer == true) "media player" else "detail page"
        val bundle = Bundle()
        bundle.putString("vertical", vertical ?: "")
        bundle.putString("source", source)
        bundle.putString("channel", channel ?: "")
        if (shareType == 3) {
            bundle.putString("category", "catalog")
            bundle.putString("catalog title", share?.channel?.title ?: "")
            bundle.putString("catalog id", share?.channel?.id ?: "")
            val arrayList = ArrayList<String>()
            for (genre in share?.channel?.genres ?: emptyList<Genre>()) {
                val name = genre.name ?: ""
                arrayList.add(name)
            }
            bundle.putStringArrayList("genre", arrayList)
            bundle.putString("catalog source", share?.channel?.source ?: "")
            bundle.putString("created at", share?.channel?.createdAt ?: "")
        } else {
            bundle.putString("category", "content")
            if (share?.content?.catalogTitle == null) {
                bundle.putString("catalog title", share?.content?.catalog?.title ?: "")
            } else {
                bundle.putString("catalog title", share?.content?.catalogTitle ?: "")
            }
            bundle.putString("content title", share?.content?.title ?: "")
            if (share?.content?.catalogId == null) {
                bundle.putString("catalog id", share?.content?.catalog?.id ?: "")
            } else {
                bundle.putString("catalog id", share?.content?.catalogId ?: "")
            }
            bundle.putString("content id", share?.content?.id ?: "")
            val arrayList = ArrayList<String>()
            for (genre in share?.content?.genres ?: emptyList<Genre>()) {
                val name = genre.name ?: ""
                arrayList.add(name)
            }
            bundle.putStringArrayList("genre", arrayList)
            bundle.putString("catalog source", share?.content?.source ?: "")
            bundle.putString("created at", share?.content?.createdAt ?: "")
        }
        // Added whenever it is non-null, so an empty nativeChannel is still sent as "".
        if (nativeChannel != null) {
            bundle.putString("native channel", nativeChannel)
        }
        _trackBundle(eventName, bundle)
    }

    /**
     * Reads the room, its host and the schedule from share.liveRoom. Every missing level becomes
     * "".
     */
    fun trackLiveRoom(eventName: String, channel: String?, share: Share?, nativeChannel: String? = null) {
        val source = if (share?.isFromMediaPlayer == true) "media player" else "detail page"
        val bundle = Bundle()
        bundle.putString("live room title", share?.liveRoom?.title ?: "")
        bundle.putString("live room id", share?.liveRoom?.id ?: "")
        bundle.putString("live host username", share?.liveRoom?.roomHost?.user?.userName ?: "")
        bundle.putString("live host user id", share?.liveRoom?.roomHost?.userId ?: "")
        bundle.putString("live schedule", share?.liveRoom?.scheduledTime ?: "")
        bundle.putString("source", source)
        bundle.putString("channel", channel ?: "")
        if (nativeChannel != null) {
            bundle.putString("native channel", nativeChannel)
        }
        _trackBundle(eventName, bundle)
    }

    /**
     * Values go through BundleUtils.putValue rather than Bundle setters. Both "vertical" and
     * "entitySubType" receive entitySubType, and the session id is read from PrefUtils at send
     * time.
     */
    fun trackSession(entityType: String?, entitySubType: String, contentId: String?, catalogId: String?, eventName: String, sourceType: String?, elapsedTime: String? = "", contentDuration: String? = "", listeningTime: String = "0", catalogTitle: String = "", contentTitle: String = "", isCompleted: Boolean = false, streamType: String = "", error: String, catalogSource: String? = "", extraData: ExtraData? = null, errorCode: Int = 0) {
        val bundle = Bundle()
        BundleUtils.putValue(bundle, "sessionId", PrefUtils.getSessionId().toString())
        BundleUtils.putValue(bundle, "sourceType", sourceType)
        BundleUtils.putValue(bundle, "vertical", entitySubType)
        BundleUtils.putValue(bundle, "contentId", contentId)
        BundleUtils.putValue(bundle, "catalogId", catalogId)
        BundleUtils.putValue(bundle, "catalogTitle", catalogTitle)
        // Played duration is attached only for completed sessions. Otherwise listeningTime is not
        // sent.
        if (isCompleted) {
            BundleUtils.putValue(bundle, "durationPlayed", listeningTime)
        }
        BundleUtils.putValue(bundle, "contentDuration", contentDuration)
        BundleUtils.putValue(bundle, "elapsedTime", elapsedTime)
        BundleUtils.putValue(bundle, "entitySubType", entitySubType)
        BundleUtils.putValue(bundle, "contentTitle", contentTitle)
        BundleUtils.putValue(bundle, "stream_type", streamType)
        BundleUtils.putValue(bundle, "extend_session", PlayerState.lastSyncTime)
        BundleUtils.putValue(bundle, "route_cause", error)
        // Catalog source and error code are optional. They are added only when non-empty and when
        // non-zero, respectively.
        if (!catalogSource.isNullOrEmpty()) {
            BundleUtils.putValue(bundle, "catalogSource", catalogSource)
        }
        if (errorCode != 0) {
            BundleUtils.putValue(bundle, "error code", errorCode)
        }
        if (extraData != null) {
            BundleUtils.putValue(bundle, "segment id", extraData.segmentId ?: "")
            BundleUtils.putValue(bundle, "segment name", extraData.segmentName ?: "")
            BundleUtils.putValue(bundle, "segment position", extraData.segmentPosition ?: -1)
            BundleUtils.putValue(bundle, "search term", extraData.searchTerm ?: "")
            BundleUtils.putValue(bundle, "tile name", extraData.title ?: "")
            BundleUtils.putValue(bundle, "tab name", extraData.tabName ?: "")
            BundleUtils.putValue(bundle, "ranking", extraData.ranking ?: -1)
        }
        _trackBundle(eventName, bundle)
    }

    /**
     * Catalog-level counterpart of trackContentEvent for a Channel. Category is fixed to
     * "catalog", and the same extraData override rules apply to segment name and source.
     */
    fun trackChannelEvent(eventName: String, source: String?, segmentName: String?, channel: Channel?, extraData: ExtraData?) {
        val bundle = Bundle()
        bundle.putString("vertical", channel?.type ?: "")
        bundle.putString("category", "catalog")
        bundle.putString("catalog title", channel?.title ?: "")
        bundle.putString("catalog id", channel?.id ?: "")
        val arrayList = ArrayList<String>()
        for (genre in channel?.genres ?: emptyList<Genre>()) {
            val name = genre.name ?: ""
            arrayList.add(name)
        }
        bundle.putStringArrayList("genre", arrayList)
        bundle.putString("source", source ?: "")
        bundle.putString("segment name", segmentName ?: "")
        bundle.putString("catalog source", channel?.source ?: "")
        bundle.putString("created at", channel?.createdAt ?: "")
        if (extraData != null) {
            bundle.putString("segment name", extraData.segmentName ?: "")
            bundle.putString("tile name", extraData.title ?: "")
            bundle.putString("tab name", extraData.tabName ?: "")
            bundle.putInt("ranking", extraData.ranking ?: -1)
            if (!extraData.source.isNullOrEmpty()) {
                bundle.putString("source", extraData.source)
            }
        }
        _trackBundle(eventName, bundle)
    }

    /**
     * notificationData is non-null here, so only its fields can be missing. Catalog and content
     * values are sent under radio key names.
     */
    fun trackListeningEvent(eventName: String, durationPlayed: String?, notificationData: ExoNotificationData, extraData: ExtraData? = null, contentStopTrigger: String? = "", isAppInBackground: Boolean? = null) {
        val bundle = Bundle()
        bundle.putString("content stop trigger", contentStopTrigger ?: "")
        bundle.putString("vertical", notificationData.entitySubType ?: "")
        bundle.putString("radio channel title", notificationData.catalogTitle ?: "")
        bundle.putString("radio program title", notificationData.title ?: "")
        bundle.putString("radio channel id", notificationData.catalogId ?: "")
        bundle.putString("radio program id", notificationData.id ?: "")
        // Duration played is included only for the exact event name "listening ended".
        if (eventName == "listening ended") {
            bundle.putString("duration played", durationPlayed ?: "")
        }
        bundle.putString("network type", NetworkUtils.getNetworkType(BaseApplication.getAppContext()))
        if (extraData != null) {
            bundle.putString("segment id", extraData.segmentId ?: "")
            bundle.putString("segment name", extraData.segmentName ?: "")
            bundle.putInt("segment position", extraData.segmentPosition ?: -1)
            bundle.putString("search term", extraData.searchTerm ?: "")
            bundle.putString("tile name", extraData.title ?: "")
            bundle.putString("tab name", extraData.tabName ?: "")
            bundle.putInt("ranking", extraData.ranking ?: -1)
        }
        if (isAppInBackground != null) {
            bundle.putString("app state", if (isAppInBackground) "background" else "foreground")
        }
        _trackBundle(eventName, bundle)
    }

    /**
     * Of extraData, only a non-empty source is used, and it replaces the source parameter.
     * Segment, tile, tab and ranking are not sent.
     */
    fun trackRadioChannel(eventName: String, channel: Channel?, source: String?, extraData: ExtraData?) {
        val bundle = Bundle()
        bundle.putString("vertical", channel?.type ?: "")
        bundle.putString("radio channel title", channel?.title ?: "")
        bundle.putString("radio channel id", channel?.id ?: "")
        bundle.putString("source", source ?: "")
        if (extraData != null) {
            if (!extraData.source.isNullOrEmpty()) {
                bundle.putString("source", extraData.source)
            }
        }
        _trackBundle(eventName, bundle)
    }

    /**
     * Vertical is always "radio". Title and id come from share.channel, and the source label is
     * chosen the same way as in the other share methods.
     */
    fun trackRadioShare(eventName: String, channel: String?, share: Share?, nativeChannel: String? = null) {
        val source = if (share?.isFromMediaPlayer == true) "media player" else "detail page"
        val bundle = Bundle()
        bundle.putString("vertical", "radio")
        bundle.putString("radio title", share?.channel?.title ?: "")
        bundle.putString("radio id", share?.channel?.id ?: "")
        bundle.putString("source", source)
        bundle.putString("channel", channel ?: "")
        if (nativeChannel != null) {
            bundle.putString("native channel", nativeChannel)
        }
        _trackBundle(eventName, bundle)
    }

    /**
     * The event name doubles as the key for the value on a new AnalyticsEvent2, which is sent
     * through logCustomEvent.
     */
    fun trackIntEvent(eventName: String, value: Int) {
        AnalyticsEvent2().let { event ->
            event.putInt(eventName, value)
            BaseApplication.getRepositoryLazy().logCustomEvent(event)
        }
    }

    /**
     * A null value sends nothing, whereas trackParamEvent still logs the event without properties.
     */
    fun trackFloatEvent(eventName: String, value: Float?) {
        if (value != null) {
            val event = AnalyticsEvent2()
            event.putFloat(eventName, value)
            BaseApplication.getRepositoryLazy().logCustomEvent(event)
        }
    }

    /**
     * Sets user properties rather than logging an event, and it adds the referrer id to the
     * caller's own JSONObject.
     */
    fun trackWithReferrer(jsonObject: JSONObject) {
        val referrerUserId = PrefUtils.getReferrerUserId()
        if (!referrerUserId.isNullOrEmpty()) {
            jsonObject.put("referrer user id", referrerUserId)
        }
        // Checked after the referrer is added, so an empty object is still sent when a referrer id
        // exists. Nothing goes out only when both are empty.
        if (jsonObject.length() <= 0) {
            return
        }
        BaseApplication.getRepositoryLazy().setUserProperties(jsonObject)
    }

    // The other names callers use for the bundle event and the JSON helper above
    fun trackBundle(eventName: String, bundle: Bundle) = _trackBundle(eventName, bundle)

    fun logEvent(eventName: String, bundle: Bundle) = _trackBundle(eventName, bundle)
    /**
     * Goes through logEvent, so it ends in _trackBundle just like trackBundle.
     */
    fun trackEvent(eventName: String, bundle: Bundle) = logEvent(eventName, bundle)
    fun trackParam(eventName: String, paramName: String, value: String?) = trackParamEvent(eventName, paramName, value)
    fun trackJson(eventName: String, jsonObject: JSONObject) = _trackJson(eventName, jsonObject)

    /**
     * The extension function above compiles to a static method with the same JVM signature
     * (JSONObject, String, Object). The distinct JVM name keeps the two from clashing, while
     * Kotlin callers still see putJsonValue.
     */
    @JvmName("putJsonValueTo")
    fun putJsonValue(json: JSONObject, key: String, value: Any?): JSONObject = json.putJsonValue(key, value)
}
