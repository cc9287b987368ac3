/*
 * Builds analytics events and hands them to Analytics. Most track methods start from
 * addCommonProperties, which fills an AnalyticsParams with either the logged-in user's fields or
 * an anonymous id, plus a fixed app version field. They then put their own keys, replacing nulls
 * with empty strings, -1 or 0, and finish through sendEvent. setUserProperties, identifyUser and
 * updateTopics set user-level state rather than single events. sendEventPost takes a separate
 * path: it stores an EventPost in the app database and queues EventWorker to run once the network
 * is connected.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import noice.app.BaseApplication
import noice.app.enums.Priority
import noice.app.model.AdEventCustom
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.media.model.Share
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import noice.app.modules.podcast.model.EventPost
import noice.app.workmanager.EventWorker
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * Holds no fields, so each call builds its own params object and nothing is carried from one event
 * to the next.
 */
object EventTracker {

    /**
     * Picks one of two disjoint property sets by isLoggedIn. A logged-in user gets identity and
     * profile fields, and a guest gets only the two anonymous identifiers.
     */
    fun setUserProperties(context: Context, isLoggedIn: Boolean) {
        if (isLoggedIn) {
            // PrefUtils.getUser() is read again for every property, and a missing user or field is
            // sent as an empty string rather than skipped.
            Analytics.setUserProperty(context, "userId", PrefUtils.getUser()?.id ?: "")
            Analytics.setDisplayName(context, PrefUtils.getUser()?.displayName ?: "")
            Analytics.setUserName(context, PrefUtils.getUser()?.userName ?: "")
            Analytics.setUserProperty(context, "gender", PrefUtils.getUser()?.gender ?: "")
            Analytics.setUserProperty(context, "city", PrefUtils.getUser()?.location?.city ?: "")
            Analytics.setUserProperty(context, "state", PrefUtils.getUser()?.location?.state ?: "")
            Analytics.setUserProperty(context, "dob", PrefUtils.getUser()?.dob ?: "")
        } else {
            // The logged-out branch sets neither userId nor the profile fields, so values set
            // earlier while logged in are not cleared here.
            Analytics.setUserProperty(context, "moe_anonymous_id", AppUtils.getAudience())
            Analytics.setUserProperty(context, "guestUserId", PrefUtils.getGuestUserId() ?: "")
        }
    }

    fun updateTopics(topics: Set<String>?) {
        // Clearing comes before adding, so the call replaces the topic set rather than merging. A
        // null topics argument leaves it empty.
        TopicManager.getInstance().clear()
        topics?.let { TopicManager.getInstance().addTopics(it) }
    }

    fun identifyUser(context: Context, id: String) {
        Analytics.identify(context, id)
    }

    /**
     * The default argument is evaluated on each call, so callers that pass nothing get a new
     * AnalyticsParams. Callers that pass one have it filled in place and returned.
     */
    fun addCommonProperties(kc: AnalyticsParams = AnalyticsParams()): AnalyticsParams {
        // The two branches are exclusive: a logged-in event carries seven user fields and no
        // anonymous id, and a guest event carries only the anonymous id.
        if (PrefUtils.isLoggedIn()) {
            kc.put("userId", PrefUtils.getUser()?.id ?: "")
            kc.put("userName", PrefUtils.getUser()?.userName ?: "")
            kc.put("displayName", PrefUtils.getUser()?.displayName ?: "")
            kc.put("gender", PrefUtils.getUser()?.gender ?: "")
            kc.put("city", PrefUtils.getUser()?.location?.city ?: "")
            kc.put("state", PrefUtils.getUser()?.location?.state ?: "")
            kc.put("dob", PrefUtils.getUser()?.dob ?: "")
        } else {
            kc.put("moe_anonymous_id", AppUtils.getAudience())
        }
        // Put on every path and after the user fields, so every event built from this method
        // carries the same literal version value.
        kc.put("app version name", "3.29")
        return kc
    }

    /**
     * Extension used as a chainable setter: it returns this on every path, so calls can be strung
     * together.
     */
    fun AnalyticsParams.putIfNotEmpty(key: String, value: Any?): AnalyticsParams {
        // Null, an empty String and an empty List are all skipped, so the key is absent rather
        // than present with a blank value. Other empty collections are not covered by this check.
        if (value == null || (value is String && value.isEmpty())) return this
        if (value is List<*>) {
            if (value.isEmpty()) return this
            // Lists are sent as a JSON string. For example, listOf("a", "b") becomes the text
            // ["a","b"].
            put(key, Gson().toJson(value))
        } else {
            put(key, value)
        }
        return this
    }

    fun trackAdEvent(context: Context, eventName: String, adCustom: AdEventCustom?, notificationData: ExoNotificationData?, type: String?) {
        // With no notification data, the lookup is made with an empty subtype, and a null result
        // leaves "ad url" as an empty string.
        val adEnity = MediaContentMapper.findAdConfig(notificationData?.entitySubType ?: "")
        val kc = addCommonProperties()

        kc.put("ad id", adCustom?.ad?.adId ?: "")
        kc.put("ad duration", adCustom?.ad?.duration ?: 0.0)
        kc.put("ad url", adEnity?.url ?: "")
        // toString on a nullable value yields the text "null" when it is missing, unlike the keys
        // below that fall back to an empty string.
        kc.put("vertical", notificationData?.entitySubType.toString())
        kc.put("content id", notificationData?.id.toString())
        kc.put("content title", notificationData?.title ?: "")
        kc.put("content duration", notificationData?.duration ?: 0L)
        kc.put("catalog id", notificationData?.catalogId ?: "")
        kc.put("catalog title", notificationData?.catalogTitle ?: "")
        kc.put("catalog source", notificationData?.source ?: "")
        kc.put("ad media type", type ?: "")
        // The pod index may be null here, and a null label is sent as an empty string.
        kc.put("ad type", AppUtils.getAdRollLabel(adCustom?.ad?.adPodInfo?.podIndex) ?: "")
        // No fallback is applied, so this key can be put with a null value.
        kc.put("ad start time", adCustom?.ad?.adPodInfo?.timeOffset)
        kc.put("no of ads", adCustom?.ad?.adPodInfo?.totalAds.toString())
        kc.put("ad position", adCustom?.ad?.adPodInfo?.adPosition.toString())
        sendEvent(context, eventName, kc)
    }

    fun trackEvent(
        context: Context,
        eventName: String,
    ) {
        // No params are built, so sendEvent substitutes an empty AnalyticsParams and the event
        // carries no user or version fields.
        sendEvent(context, eventName, null)
    }

    fun trackEventWithProperties(
        context: Context,
        eventName: String,
        properties: AnalyticsParams,
    ) {
        // The user and version fields are merged into properties in place before it is sent.
        addCommonProperties(properties)
        // The caller's properties object is sent as modified, so it should not be reused expecting
        // its earlier contents.
        sendEvent(context, eventName, properties)
    }

    fun trackBundleEvent(
        context: Context,
        eventName: String,
        bundle: Bundle,
    ) {
        val kc = addCommonProperties()
        // Bundle entries are put after the common fields, so a bundle key with the same name as a
        // common field is written later. Values go in with their Bundle types unchanged.
        for (key in bundle.keySet()) {
            if (key != null) {
                kc.put(key, bundle[key])
            }
        }
        sendEvent(context, eventName, kc)
    }

    fun trackEventWithProperty(
        context: Context,
        eventName: String,
        propertyKey: String,
        value: String?,
    ) {
        val kc = addCommonProperties()
        // A null or empty value leaves the key out entirely. Unlike most methods here, this one
        // calls Analytics.logEvent directly, which is equivalent since kc is never null.
        if (!value.isNullOrEmpty()) {
            kc.put(propertyKey, value)
        }
        Analytics.logEvent(context, eventName, kc)
    }

    fun trackContentEvent(
        context: Context,
        eventName: String,
        source: String?,
        segment: String?,
        content: Content?,
        extraData: ExtraData?,
    ) {
        val kc = addCommonProperties()
        // With a null content, only the common fields are sent, and the source, segment and
        // extraData arguments are ignored.
        content?.let { content ->
            kc.put("vertical", content.channel?.type ?: content.entitySubType ?: "")
            kc.put("category", "content")
            kc.put("catalog title", content.catalogTitle ?: content.channel?.title ?: "")
            kc.put("content title", content.title ?: "")
            kc.put("catalog id", content.catalogId ?: content.channel?.id ?: "")
            kc.put("content id", content.id ?: "")
            // Each genre with a null name contributes an empty string, and null genres produce an
            // empty list, so the key is always present.
            kc.put("genre", ArrayList(content.genres?.map { it.name ?: "" } ?: listOf<String>()))
            kc.put("source", source ?: "")
            kc.put("segment name", segment ?: "")
            kc.put("catalog source", content.source ?: content.channel?.source ?: "")
            kc.put("created at", content.publishedAt ?: "")
            extraData?.let { extraData ->
                kc.put("segment id", extraData.segmentId ?: "")
                // This writes the segment name key a second time, after the segment argument was
                // put above.
                kc.put("segment name", extraData.segmentName ?: "")
                // Missing positions are sent as -1 rather than omitted.
                kc.put("segment position", extraData.segmentPosition ?: -1)
                kc.put("entity position", extraData.entityPosition ?: -1)
                kc.put("search Term", extraData.searchTerm ?: "")
            }
        }
        sendEvent(context, eventName, kc)
    }

    fun trackPlaybackStopped(
        context: Context,
        eventName: String,
        stopTime: String?,
        duration: String?,
        percentage: String?,
        notificationData: ExoNotificationData?,
        extraData: ExtraData?
    ) {
        val kc = addCommonProperties()
        kc.put("vertical", notificationData?.entitySubType ?: "")
        kc.put("catalog title", notificationData?.catalogTitle ?: "")
        kc.put("content title", notificationData?.title ?: "")
        kc.put("catalog id", notificationData?.catalogId ?: "")
        kc.put("content id", notificationData?.id ?: "")
        // A missing duration or missing notification data is sent as the text "null".
        kc.put("content duration", notificationData?.duration.toString())
        kc.put("source", notificationData?.pageSource?.lowercase() ?: "")
        kc.put("genre", ArrayList(notificationData?.genres?.map { it.name ?: "" } ?: listOf<String>()))
        kc.put("catalog source", notificationData?.source ?: "")
        // The == true comparison treats both null data and a null flag as "streamed".
        kc.put("stream type", if (notificationData?.isDownloaded == true) "downloaded" else "streamed")
        // Network type is read from the application context, not the passed context.
        kc.put("network type", NetworkUtils.getNetworkType(BaseApplication.appContext))
        kc.put("stop time", stopTime ?: "")
        kc.put("duration played", duration ?: "")
        kc.put("percentage listened", percentage ?: "")
        // Only an exact match with Priority.MANUAL.type gives "manual". A null startType or null
        // data counts as "autoplay".
        kc.put("start type", if (notificationData?.startType == Priority.MANUAL.type) "manual" else "autoplay")
        kc.put("created at", notificationData?.publishedAt ?: "")
        extraData?.let {
            kc.put("segment id", it.segmentId ?: "")
            kc.put("segment name", it.segmentName ?: "")
            kc.put("segment position", it.segmentPosition ?: -1)
            kc.put("entity position", it.entityPosition ?: -1)
            kc.put("search Term", it.searchTerm ?: "")
        }
        sendEvent(context, eventName, kc)
    }

    fun trackPlaybackStarted(
        context: Context,
        eventName: String,
        startTime: String?,
        notificationData: ExoNotificationData?,
        extraData: ExtraData?
    ) {
        val kc = addCommonProperties()
        kc.put("vertical", notificationData?.entitySubType ?: "")
        kc.put("catalog title", notificationData?.catalogTitle ?: "")
        kc.put("content title", notificationData?.title ?: "")
        kc.put("catalog id", notificationData?.catalogId ?: "")
        kc.put("content id", notificationData?.id ?: "")
        kc.put("content duration", notificationData?.duration.toString())
        kc.put("source", notificationData?.pageSource?.lowercase() ?: "")
        kc.put("genre", ArrayList(notificationData?.genres?.map { it.name ?: "" } ?: listOf<String>()))
        kc.put("catalog source", notificationData?.source ?: "")
        kc.put("stream type", if (notificationData?.isDownloaded == true) "downloaded" else "streamed")
        kc.put("network type", NetworkUtils.getNetworkType(BaseApplication.appContext))
        kc.put("start time", startTime ?: "")
        kc.put("start type", if (notificationData?.startType == Priority.MANUAL.type) "manual" else "autoplay")
        kc.put("created at", notificationData?.publishedAt ?: "")
        extraData?.let {
            kc.put("segment id", it.segmentId ?: "")
            kc.put("segment name", it.segmentName ?: "")
            kc.put("segment position", it.segmentPosition ?: -1)
            kc.put("entity position", it.entityPosition ?: -1)
            kc.put("search Term", it.searchTerm ?: "")
        }
        sendEvent(context, eventName, kc)
    }


    /**
     * The duration played is the full clip duration and the percentage is fixed at "100", so this
     * event always reports a complete listen.
     */
    fun trackClipListened(context: Context, eventName: String, clip: HomeContent) {
        val kc = addCommonProperties()
        kc.put("clip title", clip.title ?: "")
        kc.put("clip id", clip.id)
        kc.put("clip duration", clip.duration.toString())
        kc.put("catalog title", clip.content?.channel?.title ?: "")
        kc.put("content title", clip.content?.title ?: "")
        kc.put("catalog id", clip.content?.channel?.id ?: "")
        kc.put("content id", clip.content?.id ?: "")
        kc.put("catalog source", clip.content?.source ?: "")
        kc.put("vertical", clip.content?.channel?.type ?: "")
        // Genres are read from the clip itself, while the catalog and content fields come from
        // clip.content.
        kc.put("genre", ArrayList(clip.genres?.map { it.name ?: "" } ?: listOf<String>()))
        kc.put("duration played", clip.duration.toString())
        kc.put("percentage listened", "100")
        kc.put("network type", NetworkUtils.getNetworkType(context))
        sendEvent(context, eventName, kc)
    }

    /**
     * Puts exactly the same keys and values as trackClipListened, so the two events differ only by
     * eventName.
     */
    fun trackClipCompleted(context: Context, eventName: String, clip: HomeContent) {
        val kc = addCommonProperties()
        kc.put("clip title", clip.title ?: "")
        kc.put("clip id", clip.id)
        kc.put("clip duration", clip.duration.toString())
        kc.put("catalog title", clip.content?.channel?.title ?: "")
        kc.put("content title", clip.content?.title ?: "")
        kc.put("catalog id", clip.content?.channel?.id ?: "")
        kc.put("content id", clip.content?.id ?: "")
        kc.put("catalog source", clip.content?.source ?: "")
        kc.put("vertical", clip.content?.channel?.type ?: "")
        kc.put("genre", ArrayList(clip.genres?.map { it.name ?: "" } ?: listOf<String>()))
        kc.put("duration played", clip.duration.toString())
        kc.put("percentage listened", "100")
        kc.put("network type", NetworkUtils.getNetworkType(context))
        sendEvent(context, eventName, kc)
    }

    fun trackShareDetails(context: Context, eventName: String, vertical: String?, channel: String?, share: Share?, type: Int, nativeChannel: String? = null) {
        val kc = addCommonProperties()
        // Both conditions are needed for "media player". For example, channel "whatsapp" with
        // isFromMediaPlayer true still yields "detail page".
        val source = if (channel == "instagram_stories" && share?.isFromMediaPlayer == true) "media player" else "detail page"
        kc.put("vertical", vertical ?: "")
        kc.put("source", source)
        kc.put("channel", channel ?: "")
        // type 3 is a catalog-level share
        if (type == 3) {
            kc.put("category", "catalog")
            kc.put("catalog title", share?.channel?.title ?: "")
            kc.put("catalog id", share?.channel?.id ?: "")
            kc.put("genre", ArrayList(share?.channel?.genres?.map { it.name ?: "" } ?: listOf<String>()))
            kc.put("catalog source", share?.channel?.source ?: "")
            kc.put("created at", share?.channel?.createdAt ?: "")
        } else {
            kc.put("category", "content")
            kc.put("catalog title", share?.content?.catalogTitle ?: share?.content?.channel?.title ?: "")
            kc.put("content title", share?.content?.title ?: "")
            kc.put("catalog id", share?.content?.catalogId ?: share?.content?.channel?.id ?: "")
            kc.put("content id", share?.content?.id ?: "")
            kc.put("genre", ArrayList(share?.content?.genres?.map { it.name ?: "" } ?: listOf<String>()))
            kc.put("catalog source", share?.content?.source ?: "")
            kc.put("created at", share?.content?.createdAt ?: "")
        }
        // The native channel key is added only when supplied, so it is absent by default rather
        // than empty.
        if (nativeChannel != null) {
            kc.put("native channel", nativeChannel)
        }
        sendEvent(context, eventName, kc)
    }

    fun trackLiveRoomLeft(context: Context, eventName: String, totalDuration: Long, room: LiveRoom, extraData: ExtraData? = null) {
        val kc = addCommonProperties()
        kc.put("vertical", "live room")
        // Integer division truncates. For example, 65999 becomes "65", the remainder being
        // dropped.
        kc.put("duration played", (totalDuration / 1000).toString())
        kc.put("network type", NetworkUtils.getNetworkType(context))
        kc.put("live room title", room.title ?: "")
        kc.put("live room id", room.id ?: "")
        kc.put("live host username", room.roomHost?.user?.userName ?: "")
        kc.put("live host user id", room.roomHost?.user?.id ?: "")
        kc.put("live room schedule", room.scheduledTime ?: "")
        // The stop trigger is fixed, so every event from this method reports a leave as the cause.
        kc.put("live stop trigger", "leave live room")
        extraData?.let {
            kc.put("segment id", it.segmentId ?: "")
            kc.put("segment name", it.segmentName ?: "")
            kc.put("segment position", it.segmentPosition ?: -1)
            kc.put("entity position", it.entityPosition ?: -1)
            kc.put("search Term", it.searchTerm ?: "")
        }
        sendEvent(context, eventName, kc)
    }

    fun trackLiveRoomAction(context: Context, eventName: String, channel: String?, share: Share?, nativeChannel: String? = null) {
        val kc = addCommonProperties()
        val source = if (channel == "instagram_stories" && share?.isFromMediaPlayer == true) "media player" else "detail page"
        kc.put("live room title", share?.liveRoom?.title ?: "")
        kc.put("live room id", share?.liveRoom?.id ?: "")
        kc.put("live host username", share?.liveRoom?.roomHost?.user?.userName ?: "")
        // The host id comes from roomHost.userId here, while trackLiveRoomLeft and
        // trackLiveRoomJoined read roomHost.user.id.
        kc.put("live host user id", share?.liveRoom?.roomHost?.userId ?: "")
        kc.put("live schedule", share?.liveRoom?.scheduledTime ?: "")
        kc.put("source", source)
        kc.put("channel", channel ?: "")
        if (nativeChannel != null) {
            kc.put("native channel", nativeChannel)
        }
        sendEvent(context, eventName, kc)
    }

    fun trackChannelEvent(context: Context, eventName: String, source: String?, segment: String?, channel: Channel?, extraData: ExtraData?) {
        val kc = addCommonProperties()
        // Channel fields and extraData are independent: extraData is still added when channel is
        // null.
        channel?.let { channel ->
            kc.put("vertical", channel.type ?: "")
            kc.put("category", "catalog")
            kc.put("catalog title", channel.title ?: "")
            kc.put("catalog id", channel.id ?: "")
            kc.put("genre", ArrayList(channel.genres?.map { it.name ?: "" } ?: listOf<String>()))
            kc.put("source", source ?: "")
            kc.put("segment name", segment ?: "")
            kc.put("catalog source", channel.source ?: "")
            kc.put("created at", channel.createdAt ?: "")
        }
        extraData?.let {
            kc.put("segment id", it.segmentId ?: "")
            kc.put("segment name", it.segmentName ?: "")
            kc.put("segment position", it.segmentPosition ?: -1)
            kc.put("entity position", it.entityPosition ?: -1)
            kc.put("search Term", it.searchTerm ?: "")
        }
        sendEvent(context, eventName, kc)
    }

    fun trackRadioProgramEvent(context: Context, eventName: String, totalDurationPlayed: String?, data: ExoNotificationData, extraData: ExtraData?) {
        val kc = addCommonProperties()
        kc.put("vertical", data.entitySubType ?: "")
        kc.put("radio channel title", data.catalogTitle ?: "")
        kc.put("radio program title", data.title ?: "")
        kc.put("radio channel id", data.catalogId ?: "")
        kc.put("radio program id", data.id ?: "")
        // The duration is included only for this exact event name. Any other name drops the
        // totalDurationPlayed argument.
        if (eventName == "listening ended") {
            kc.put("duration played", totalDurationPlayed ?: "")
        }
        kc.put("network type", NetworkUtils.getNetworkType(BaseApplication.appContext))
        extraData?.let {
            kc.put("segment id", it.segmentId ?: "")
            kc.put("segment name", it.segmentName ?: "")
            kc.put("segment position", it.segmentPosition ?: -1)
            kc.put("entity position", it.entityPosition ?: -1)
            kc.put("search Term", it.searchTerm ?: "")
        }
        sendEvent(context, eventName, kc)
    }

    fun trackRadioChannelEvent(context: Context, eventName: String, channel: Channel?, extraData: ExtraData?) {
        val kc = addCommonProperties()
        // A null channel still sends the event, with all three channel keys set to empty strings.
        kc.put("vertical", channel?.type ?: "")
        kc.put("radio channel title", channel?.title ?: "")
        kc.put("radio channel id", channel?.id ?: "")
        extraData?.let {
            kc.put("segment id", it.segmentId ?: "")
            kc.put("segment name", it.segmentName ?: "")
            kc.put("segment position", it.segmentPosition ?: -1)
            kc.put("entity position", it.entityPosition ?: -1)
            kc.put("search Term", it.searchTerm ?: "")
        }
        sendEvent(context, eventName, kc)
    }

    fun trackRadioEvent(context: Context, eventName: String, channel: String?, share: Share?, nativeChannel: String? = null) {
        val kc = addCommonProperties()
        // Uses the same source rule as trackShareDetails and trackLiveRoomAction, and reads the
        // radio title and id from share.channel.
        val source = if (channel == "instagram_stories" && share?.isFromMediaPlayer == true) "media player" else "detail page"
        kc.put("vertical", "radio")
        kc.put("radio title", share?.channel?.title ?: "")
        kc.put("radio id", share?.channel?.id ?: "")
        kc.put("source", source)
        kc.put("channel", channel ?: "")
        if (nativeChannel != null) {
            kc.put("native channel", nativeChannel)
        }
        sendEvent(context, eventName, kc)
    }

    /**
     * Single exit point for most events. A null kc becomes an empty AnalyticsParams, so
     * Analytics.logEvent never receives null from here.
     */
    fun sendEvent(context: Context, eventName: String, kc: AnalyticsParams?) {
        Analytics.logEvent(context, eventName, kc ?: AnalyticsParams())
    }

    fun trackLiveRoomJoined(context: Context, eventName: String, room: LiveRoom, extraData: ExtraData?) {
        val kc = addCommonProperties()
        kc.put("vertical", "live room")
        kc.put("live room title", room.title ?: "")
        kc.put("live room id", room.id ?: "")
        kc.put("live host username", room.roomHost?.user?.userName ?: "")
        kc.put("live host user id", room.roomHost?.user?.id ?: "")
        kc.put("live room schedule", room.scheduledTime ?: "")
        // Network type is taken from the passed context, as in trackLiveRoomLeft.
        kc.put("network type", NetworkUtils.getNetworkType(context))
        extraData?.let {
            kc.put("segment id", it.segmentId ?: "")
            kc.put("segment name", it.segmentName ?: "")
            kc.put("segment position", it.segmentPosition ?: -1)
            kc.put("entity position", it.entityPosition ?: -1)
            kc.put("search Term", it.searchTerm ?: "")
        }
        sendEvent(context, eventName, kc)
    }

    /**
     * Keeps a listening event that could not be sent now: it is stored in the events table and an
     * EventWorker is queued to send the stored rows once the device is online.
     */
    fun sendEventPost(event: EventPost, repliesEvent: Boolean = false) {
        // The row is stored before the work is enqueued, so the worker can find it when it runs.
        BaseApplication.getInstance().getAppDatabase().eventsDao().insertEvent(event)
        // The only constraint is a connected network, so the request waits while offline and runs
        // once any connection is present.
        val request = OneTimeWorkRequest.Builder(EventWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // Each call enqueues a fresh one-time request rather than unique work, so several stored
        // events can lead to several queued workers.
        WorkManager.getInstance(BaseApplication.getBaseAppContext()).enqueue(request)
    }
}
