/*
 * Builds analytics events for listening, browsing, search, ad and social actions, and sends them
 * through one FirebaseAnalytics instance held by this singleton. Each logging method copies its
 * arguments into a new Bundle under fixed keys, often renamed (a content id may go out as
 * entityId, contentId or id), then calls logEvent with the caller's event name or, in three cases,
 * a hard-coded one. Most methods also add sessionId from PrefUtils and extend_session from
 * PlayerState.lastSyncTime, read at the moment of the call; logAdEvent, logStreamEvent,
 * logClipPlayed, logRoomEvent and the pass-through helpers do not. An optional ExtraData adds a
 * shared block of segment and ranking fields, with missing numbers sent as -1 and missing text as
 * empty strings. Two methods set user properties instead of logging events, and go through
 * BaseApplication.firebaseAnalytics rather than the analytics field.
 */
package unnamed

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import noice.app.BaseApplication
import noice.app.model.AdEventCustom
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils

/**
 * A Kotlin object, so one instance exists and is created on first access; the methods keep no
 * state of their own beyond the analytics field and read shared values (session id, last sync
 * time, stored user) each time they run.
 */
object AnalyticsTracker {
    /**
     * Resolved once, when the object is first touched, from the application context in
     * BaseApplication, so that context must be available before the first logging call; every
     * event method here sends through this field.
     */
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(BaseApplication.getBaseAppContext())
    @JvmStatic fun getInstance(): AnalyticsTracker = this
    /**
     * Logs a play-related event for content inside a playlist. entitySubType is written twice,
     * under vertical and under entitySubType, and contentId goes out as entityId; the nullable
     * arguments default to empty strings, but an explicit null from the caller is handed to put
     * unchanged.
     */
    @Suppress("NAME_SHADOWING")
    fun logPlaylistEvent(
        entitySubType:String,
        contentId: String? = "",
        catalogId: String? = "",
        eventName: String,
        sourceType: String? = "",
        streamProgress: String? = "",
        streamDuration: String? = "",
        catalogTitle: String = "",
        contentTitle: String = "",
        playlistId: String = "",
        playlistCreator: String = "",
        playlistTitle: String = "",
    ) {
        // A fresh bundle per call, so no parameter from one event carries over into the next.
        val extras = Bundle().apply {
            put("contentDuration", streamDuration)
            put("sessionId", PrefUtils.sessionId.toString())
            put("elapsedTime", streamProgress)
            put("sourceType", sourceType)
            put("vertical", entitySubType)

            put("entityId", contentId)
            put("catalogId", catalogId)
            put("catalogTitle", catalogTitle)
            put("entitySubType", entitySubType)
            put("contentTitle", contentTitle)
            put("playlistId", playlistId)
            put("playlistCreator", playlistCreator)
            put("playlistTitle", playlistTitle)
            put("extend_session",PlayerState.lastSyncTime)


        }
        analytics.logEvent(eventName, extras)
    }


    /**
     * Logs a channel choice made for a playlist. nativeChannel is added only when non-null, and
     * the segment name only when data is given; a present ExtraData whose segmentName is null
     * still adds the key, with an empty string.
     */
    @Suppress("NAME_SHADOWING")
    fun logPlaylistChannel(
        entitySubType:String,
        eventName: String,
        playlistTitle: String,
        playlistId: String,
        playlistCreator: String,
        channelSelected: String = "",
        nativeChannel: String? = null,
        data: ExtraData? = null,
    ) {
        val extras = Bundle().apply {
            put( "vertical",entitySubType)
            put("sessionId", PrefUtils.sessionId.toString())
            put( "playlistId",playlistId)
            put("playlistTitle",playlistTitle)
            put("playlistCreator",playlistCreator)
            put("channelSelected",channelSelected)
            put("extend_session",PlayerState.lastSyncTime)


            nativeChannel?.let {
                put("nativeChannel", it)
            }
            data?.let {
                put("segmentName", it.segmentName ?: "")
            }
        }

        analytics.logEvent(eventName, extras)
    }

    /**
     * Logs a live-radio event. vertical and entitySubType are fixed to "radio" whatever the caller
     * passes, id goes out as radioId and screenName as radioTitle, and programId and programTitle
     * under the liveProgram keys.
     */
    @Suppress("NAME_SHADOWING")
    fun logRadioLive(
        id: String? = "",
        eventName: String,
        screenName: String? = "",
        programId: String,
        programTitle: String,
        channelSelected: String,
        durationPlayed: Long? = null,
        data: ExtraData? = null,
        nativeChannel: String? = null,
        appState: Boolean? = null
    ) {
        // Built with separate put calls rather than apply; the resulting bundle is the same.
        val bundle = Bundle()

        bundle.put( "vertical", "radio")

        bundle.put( "radioId", id)
        bundle.put("channelSelected",channelSelected)
        bundle.put("radioTitle", screenName)
        bundle.put("liveProgramId",programId)
        bundle.put("liveProgramTitle",programTitle)
        bundle.put("sessionId", PrefUtils.sessionId.toString())
        bundle.put( "durationPlayed",durationPlayed)
        bundle.put("entitySubType", "radio")
        bundle.put("extend_session", PlayerState.lastSyncTime)
        //Optional fields from ExtraData
        data?.let {
            // When data is given, every key of this block is written: missing text becomes an
            // empty string and a missing segmentPosition or ranking becomes -1, and
            // ExtraData.title goes out as tileName. The same seven-key block recurs in several
            // methods below.
            bundle.put("segmentId", it.segmentId ?: "")
            bundle.put("segmentName", it.segmentName ?: "")
            bundle.put("segmentPosition", it.segmentPosition ?: -1)
            bundle.put("searchTerm", it.searchTerm ?: "")
            bundle.put( "tileName",it.title ?: "")
            bundle.put( "tabName",it.tabName ?: "")
            bundle.put( "ranking",it.ranking ?: -1)
        }

//Optional native channel
        nativeChannel?.let {
            bundle.put("nativeChannel", it)
        }
        appState?.let {
            // true maps to "background" and false to "foreground"; a null appState leaves the key
            // out entirely.
            bundle.put("appState", if (it) "background" else "foreground")
        }

        analytics.logEvent(eventName, bundle)


    }
    /**
     * Logs a search with its term, result count and filter. The caller's extra bundle serves as
     * the base, so its keys are sent too, but any key this method writes afterwards replaces a
     * same-named one from the caller.
     */
    @Suppress("NAME_SHADOWING")
    fun logSearch(
        vertical: String? = "",
        eventName: String,
        sourceType: String? = "",
        searchTerm: String,
        size: Int,
        searchResultFilter:String="",
        bundle: Bundle? = null,

    ) {
        // Android's Bundle copy constructor copies the caller's mappings into a new bundle, so the
        // puts below don't change the caller's bundle; a null bundle starts from an empty one.
        val extras = Bundle(bundle?:Bundle()).apply {
            put( "vertical",vertical)
            put("sessionId", PrefUtils.sessionId.toString())
            put("sourceType", sourceType)
            put("searchTerm", searchTerm)
            put("size", size)
            put("searchResultFilter",searchResultFilter)
            put("extend_session",PlayerState.lastSyncTime)



        }

        analytics.logEvent(eventName, extras)
    }
    /**
     * Logs an event about a viewed user profile; id goes out as profileUserId, next to userName,
     * fullName and sourceType, all written without conditions.
     */
    fun logUserProfile(
        vertical: String?,
        eventName: String,
        id: String?,
        userName: String,
        fullName: String,
        sourceType: String,

    ) {
        val extras = Bundle().apply {
            put( "vertical",vertical)
            put("sessionId", PrefUtils.sessionId.toString())
            put("profileUserId", id)
            put("userName", userName)
            put("fullName", fullName)
            put("sourceType", sourceType)
            put("extend_session",PlayerState.lastSyncTime)


        }

        analytics.logEvent(eventName, extras)
    }

    /**
     * Marks the analytics user as a guest: the guest id from PrefUtils, the value from
     * AppUtils.getAudience under device_id, and appUserType fixed to "guest".
     */
    fun setGuestUserProperties() {
        BaseApplication.firebaseAnalytics.setUserProperty("guest_user_id", PrefUtils.getGuestUserId())
        BaseApplication.firebaseAnalytics.setUserProperty("device_id", AppUtils.getAudience())
        BaseApplication.firebaseAnalytics.setUserProperty("appUserType", "guest")
    }

    /**
     * Copies the stored user's profile into analytics user properties. Each field falls back to an
     * empty string when there is no current user or the field is null, so with no stored user
     * every listed property is set to ""; appUserType here comes from PrefUtils instead of being
     * fixed as in the guest method.
     */
    fun setUserProperties() {
        // The id is passed as it is and is null when no user is stored.
        BaseApplication.firebaseAnalytics.setUserId(PrefUtils.currentUser?.id)
        BaseApplication.firebaseAnalytics.apply {
            setUserProperty("displayName", PrefUtils.currentUser?.displayName ?: "")
            setUserProperty("userName", PrefUtils.currentUser?.userName ?: "")
            setUserProperty("gender", PrefUtils.currentUser?.gender ?: "")
            setUserProperty("photo", PrefUtils.currentUser?.getOriginalImage() ?: "")
            setUserProperty("dob", PrefUtils.currentUser?.dob ?: "")
            // The IP address comes from NetworkUtils, not from the stored user, so it is filled
            // even for a user without a location.
            setUserProperty("ipAddress", NetworkUtils.ipAddress ?: "")
            setUserProperty("state", PrefUtils.currentUser?.location?.state ?: "")
            setUserProperty("city",PrefUtils.currentUser?.location?.city ?: "")
            setUserProperty("appUserType", PrefUtils.appUserType ?: "")
        }
    }


    /**
     * Logs an ad lifecycle event along with the content the ad plays with. Ad fields come from msg
     * and its pod info, content fields from notificationModel, and adURL from the config that
     * MediaContentMapper.findAdConfig returns for the content's entitySubType.
     */
    fun logAdEvent(eventName:String,msg:AdEventCustom?,notificationModel: ExoNotificationData?,ad_source_vertical:String?=null) {
        // A null model or subtype is looked up as an empty string; a null result leaves adURL as
        // an empty string.
        val data = MediaContentMapper.findAdConfig(entitySubType = notificationModel?.entitySubType ?: "")
        val itemBundle = Bundle().apply {
            put("adID",msg?.ad?.adId ?: "")
            put("adDuration", msg?.ad?.duration ?: 0.0)
            put("adURL", data?.url ?: "")
            // toString on a null value yields the text "null", so without a notification model
            // vertical and contentId are sent as "null", while the title and catalog fields below
            // fall back to empty strings.
            put("vertical", notificationModel?.entitySubType.toString())
            put("contentId", notificationModel?.id.toString())
            put("contentTitle", notificationModel?.title ?: "")
            // Missing numbers fall back to zero: adDuration to 0.0 and contentDuration to 0L.
            put("contentDuration", notificationModel?.duration ?: 0L)
            put("catalogId", notificationModel?.catalogId ?: "")
            put("catalogTitle", notificationModel?.catalogTitle ?: "")
            put("catalogSource", notificationModel?.source ?: "")
            put("adMediaType", ad_source_vertical ?: "")
            put("adType", AppUtils.getAdRollLabel(msg?.ad?.adPodInfo?.podIndex) ?: "")
            // adStartTime is the pod's time offset as given, with no fallback.
            put("adStartTime", msg?.ad?.adPodInfo?.timeOffset)
            // Both pod counts are turned into text; when msg, its ad or its pod info is missing,
            // noOfAds and adPosition become "null".
            put("noOfAds", msg?.ad?.adPodInfo?.totalAds.toString())
            put("adPosition", msg?.ad?.adPodInfo?.adPosition.toString())


        }
        analytics.logEvent(eventName, itemBundle)
    }
    /**
     * Logs a stream event for the item in notificationModel, with its catalog details, the current
     * network type, whether it plays from a download, and an optional bufferTime that defaults to
     * null.
     */
    fun logStreamEvent(eventName:String, notificationModel: ExoNotificationData?,bufferTime:String?=null) {

        val itemBundle = Bundle().apply {
            put("entitySubType", notificationModel?.entitySubType ?: "")
            put("catalogId", notificationModel?.catalogId ?:"")
            put("catalogTitle", notificationModel?.catalogTitle ?:"")
            put("catalogSource", notificationModel?.source ?:"")
            put("contentId", notificationModel?.id ?:"")
            put("contentTitle", notificationModel?.title ?:"")
            // The network type is looked up at call time from the application context, not taken
            // from the model.
            put("networkType", NetworkUtils.	networkType(BaseApplication.getBaseAppContext()))
            // Comparing with true treats a null model or a null flag as not downloaded, so those
            // cases are reported as "streamed".
            if(notificationModel?.isDownloaded==true)
            put("streamType", "downloaded")
            else
                put("streamType", "streamed")

            put( "bufferTime",bufferTime)



        }
        analytics.logEvent(eventName, itemBundle)
    }
    /** Logs [eventName] with the caller's bundle as it is. */
    fun logEvent(eventName: String, bundle: Bundle?) {
        // Every pass-through helper below ends here; nothing is added to the bundle, not even the
        // session keys that most other methods stamp.
        analytics.logEvent(eventName, bundle)
    }

    /**
     * trackBundle and track are aliases for logEvent with the same arguments, and trackEvent sends
     * a null bundle.
     */
    fun trackBundle(eventName: String, bundle: Bundle?) = logEvent(eventName, bundle)

    /** Logs [eventName] with no parameters. */
    fun trackEvent(eventName: String) = logEvent(eventName, null)
    fun track(eventName: String, bundle: Bundle?) = logEvent(eventName, bundle)

    /**
     * Logs an event carrying only sessionId and extend_session.
     */
    fun logSession(
        eventName: String,
        ) {
        val extras = Bundle().apply {
            put("sessionId", PrefUtils.sessionId.toString())
            put("extend_session",PlayerState.lastSyncTime)

        }

        analytics.logEvent(eventName, extras)
    }
    /**
     * Adds the session keys to the caller's bundle itself, not to a copy, so the bundle keeps
     * sessionId and extend_session after the call and any same-named keys it already held are
     * replaced.
     */
    fun logEventWithSession(
        eventName: String,
        bundle: Bundle,
    ) {
        bundle.put("sessionId", PrefUtils.sessionId.toString())
        bundle.put("extend_session",PlayerState.lastSyncTime)
        analytics.logEvent(eventName, bundle)
    }

    /**
     * pageSource is added only when non-null and non-empty, so a page with no source sends just
     * the two session keys.
     */
    fun logPageView(
        eventName: String,
        pageSource: String?
    ) {
        val extras = Bundle().apply {
            if (!pageSource.isNullOrEmpty()) put("pageSource", pageSource)
            put("sessionId", PrefUtils.sessionId.toString())
            put("extend_session",PlayerState.lastSyncTime)
        }

        analytics.logEvent(eventName, extras)
    }
    /**
     * Logs the end of a playback. durationPlayed is sent only when includeDurationPlayed is true,
     * catalogSource only when non-empty, and the ExtraData block only when data is given. The
     * source argument goes out under source here, whereas logPlaybackError sends it as sourceType;
     * trigger is written always, defaulting to an empty string.
     */
    @Suppress("NAME_SHADOWING")
    fun logPlaybackEnd(
        entitySubType:String,
        contentId: String? = "",
        catalogId: String? = "",
        eventName: String,
        source: String? = "",
        streamProgress: String? = "",
        streamDuration: String? = "",
        listeningTime: String="",
        catalogTitle: String = "",
        contentTitle: String = "",
        includeDurationPlayed: Boolean = false,
        stremType:String="",
        networkType:String="",
        contentFormat:String?="",
        trigger:String="",
        catalogSource: String? = "",
        data: ExtraData? = null,
        playButtonPosition: String?=""

    ) {
        val extras = Bundle().apply {
            put("sessionId", PrefUtils.sessionId.toString())
            put("source", source)
            put("vertical", entitySubType)
            put("contentId",contentId)
            put("catalogId",catalogId)
            put("catalogTitle",catalogTitle)
            if (includeDurationPlayed) {
                put("durationPlayed", listeningTime)
            }
            put("contentDuration",streamDuration)
            put("elapsedTime", streamProgress)
            put("entitySubType",entitySubType)
            put("contentTitle",contentTitle)
            put("stream_type", stremType)
            put("networkType", networkType)
            put("contentFormat", contentFormat)
            put("trigger", trigger)
            // the detected network type replaces the one passed in
            put("networkType", NetworkUtils.	networkType(BaseApplication.getBaseAppContext()))
            put("extend_session",PlayerState.lastSyncTime)
            if (!catalogSource.isNullOrEmpty()) put("catalogSource", catalogSource)
            data?.let {
                put("segmentId", it.segmentId ?: "")
                put("segmentName", it.segmentName ?: "")
                put("segmentPosition", it.segmentPosition ?: -1)
                put("searchTerm", it.searchTerm ?:"")
                put( "tileName",it.title ?: "")
                put( "tabName",it.tabName ?: "")
                put( "ranking",it.ranking ?: -1)
            }
            // playButtonPosition is passed with no fallback here, while logPlaybackProgress turns
            // a null into an empty string.
            put("play_button_position",playButtonPosition)
        }

        analytics.logEvent(eventName, extras)
    }

    /**
     * Logs playback progress; contentType fills both vertical and entitySubType. Unlike
     * logPlaybackEnd it keeps the caller's networkType, has no trigger, and can add appState.
     * listeningTime defaults to "0", so with includeDurationPlayed true and no time given,
     * durationPlayed is sent as "0".
     */
    @Suppress("NAME_SHADOWING")
    fun logPlaybackProgress(
        contentType: String?,
        contentId: String?,
        catalogId: String?,
        eventName: String,
        source: String?,
        streamProgress: String? = "",
        streamDuration: String? = "",
        listeningTime: String = "0",
        catalogTitle: String = "",
        contentTitle: String = "",
        includeDurationPlayed: Boolean = false,
        streamType:String="",
        networkType:String="",
        contentFormat:String="",
        catalogSource: String? = "",
        data: ExtraData? = null,
        playButtonPosition: String?="",
        appState: Boolean? = null
    ) {
        val extras = Bundle().apply {
            put("sessionId", PrefUtils.sessionId.toString())
            put("source", source)
            put("vertical", contentType)
            put("contentId",contentId)
            put("catalogId",catalogId)
            put("catalogTitle",catalogTitle)
            if (includeDurationPlayed) {
                put("durationPlayed", listeningTime)
            }
            put("contentDuration",streamDuration)
            put("elapsedTime", streamProgress)
            put("entitySubType",contentType)
            put("contentTitle",contentTitle)
            put("stream_type", streamType)
            put("networkType", networkType)
            put("contentFormat", contentFormat)
            put("extend_session",PlayerState.lastSyncTime)
            if (!catalogSource.isNullOrEmpty()) put("catalogSource", catalogSource)
            appState?.let {
                put("appState", if (it) "background" else "foreground")
            }

            data?.let {
                put("segmentId", it.segmentId ?: "")
                put("segmentName", it.segmentName ?: "")
                put("segmentPosition", it.segmentPosition ?: -1)
                put("searchTerm", it.searchTerm ?:"")
                put( "tileName",it.title ?: "")
                put( "tabName",it.tabName ?: "")
                put( "ranking",it.ranking ?: -1)

            }

            put("play_button_position",playButtonPosition ?: "")
        }

        analytics.logEvent(eventName, extras)
    }
    /**
     * Logs the choice of a catalog. vertical is taken from data.entitySubType, not from an
     * argument, so with no ExtraData it is null. Besides the usual ExtraData block this method
     * also sends entityPosition (-1 when missing), and source only when non-empty.
     */
    @Suppress("NAME_SHADOWING")
    fun logCatalogSelected(
        eventName: String,
        catalogId: String? = "",
        catalogTitle: String,
        channelSelected: String,
        catalogSource: String? = "",
        data: ExtraData? = null,
        nativeChannel: String? = null

    ) {
        val extras = Bundle().apply {
            put("vertical", data?.entitySubType)
            put("sessionId", PrefUtils.sessionId.toString())
            put("catalogId",catalogId)
            put("catalogTitle",catalogTitle)
            put("channelSelected",channelSelected)
            put("extend_session",PlayerState.lastSyncTime)
            if (!catalogSource.isNullOrEmpty()) put("catalogSource", catalogSource)
            data?.let {
                put("segmentId", it.segmentId ?: "")
                put("segmentName", it.segmentName ?: "")
                put("segmentPosition", it.segmentPosition ?: -1)
                put("searchTerm", it.searchTerm ?:"")
                put( "tileName",it.title ?: "")
                put( "tabName",it.tabName ?: "")
                put( "ranking",it.ranking ?: -1)
                put( "entityPosition",it.entityPosition ?: -1)
                if (!it.source.isNullOrEmpty()) put("source", it.source ?: "")
            }
            nativeChannel?.let {
                put("nativeChannel", it)
            }

        }

        analytics.logEvent(eventName, extras)
    }
    /**
     * Logs a catalog view with the caller's vertical, ids, title and sourceType plus the session
     * keys; every argument is written, none conditionally.
     */
    @Suppress("NAME_SHADOWING")
    fun logCatalogView(vertical: String?,eventName:String,catalogId: String?, catalogTitle: String,sourceType: String) {
        val extras = Bundle().apply {
            put("vertical", vertical)
            put("sessionId", PrefUtils.sessionId.toString())
            put("catalogId",catalogId)
            put("catalogTitle",catalogTitle)
            put("sourceType",sourceType)
            put("extend_session",PlayerState.lastSyncTime)
        }
        analytics.logEvent(eventName, extras)
    }

    /**
     * Logs a clip play, with no session keys. clipDuration is always written, even at 0, while
     * elapsedTime and numberOfClipsPlayed are left out at their default of 0, and screen_name is
     * added only when non-empty. Names change on the way out: clipName becomes clipTitle,
     * contentName contentTitle, catalogName catalogTitle.
     */
    fun logClipPlayed(
        eventName: String,
        clipName: String? = "",
        clipId: String? = "",
        contentName: String? = "",
        contentId: String? = "",
        catalogName: String? = "",
        catalogId:String ?= "",
        clipDuration:Long =0,
        streamProgress:Long =0,
        numberOfClipsPlayed:Int=0,
        screenname: String? = "",
        appState: Boolean? = null
    ) {
        val extras = Bundle().apply {
            put("clipTitle", clipName)
            put("clipId",clipId)
            put("contentTitle", contentName)
            put("contentId",contentId)
            put("catalogTitle",catalogName)
            put("catalogId",catalogId)
            put("clipDuration",clipDuration)
             // For example, streamProgress 0 with numberOfClipsPlayed 3 sends numberOfClipsPlayed
             // but no elapsedTime.
             if(streamProgress != 0L)
              put("elapsedTime",streamProgress)
              if(numberOfClipsPlayed != 0)
               put("numberOfClipsPlayed",numberOfClipsPlayed)
            if (!screenname.isNullOrEmpty()) put("screen_name", screenname)

            appState?.let {
                put("appState", if (it) "background" else "foreground")
            }
        }


        analytics.logEvent(eventName, extras)
    }


    /** A content item chosen to play (from clips): logged as content_selected. */
    fun logContentSelected(content: Content) = logContentSelected(
        vertical = content.catalog?.type,
        eventName = "content_selected",
        id = content.id ?: "",
        title = content.title ?: "",
        catalogId = content.catalog?.id ?: content.catalogId,
        catalogName = content.catalog?.title ?: content.catalogTitle,
        contentId = content.id
    )

    /** An action (follow, like ...) taken on an item from a player screen. */
    fun logContentStart(
        vertical: String?,
        entityId: String?,
        title: String?,
        action: String?,
        sourceType: String?
    ) {
        // The event is always sent as content_action; contentTitle is included only for a
        // non-empty title, while entityId, action and sourceType are written even when null.
        val extras = Bundle().apply {
            put("vertical", vertical)
            put("sessionId", PrefUtils.sessionId.toString())
            put("entityId", entityId)
            if (!title.isNullOrEmpty()) put("contentTitle", title)
            put("action", action)
            put("sourceType", sourceType)
            put("extend_session", PlayerState.lastSyncTime)
        }
        analytics.logEvent("content_action", extras)
    }

    /** A user action (like, dislike ...) on an item such as a comment, under its parent item. */
    fun logUserAction(
        entityType: String,
        entityId: String?,
        parentId: String?,
        action: String?,
        vertical: String
    ) {
        // Always sent as user_action. parentId goes out under contentId, so the event carries the
        // parent item there while entityId holds the item acted on.
        val extras = Bundle().apply {
            put("vertical", vertical)
            put("sessionId", PrefUtils.sessionId.toString())
            put("entityType", entityType)
            put("entityId", entityId)
            put("contentId", parentId)
            put("action", action)
            put("extend_session", PlayerState.lastSyncTime)
        }
        analytics.logEvent("user_action", extras)
    }

    /** A play tap on a content item: its title and id and its podcast's. */
    fun logContentPlayClicked(
        eventName: String,
        contentTitle: String? = "",
        contentId: String? = "",
        podcastTitle: String? = "",
        podcastId: String? = ""
    ) {
        // podcastTitle and podcastId go out under catalogTitle and catalogId, the keys the other
        // catalog events use.
        val extras = Bundle().apply {
            put("sessionId", PrefUtils.sessionId.toString())
            put("contentTitle", contentTitle)
            put("contentId", contentId)
            put("catalogTitle", podcastTitle)
            put("catalogId", podcastId)
            put("extend_session", PlayerState.lastSyncTime)
        }
        analytics.logEvent(eventName, extras)
    }

    /** A tap that opens a podcast (catalog) page from a content item. */
    fun logPodcastPageClicked(
        vertical: String?,
        eventName: String,
        id: String,
        title: String,
        catalogId: String? = "",
        catalogTitle: String? = "",
        entityId: String? = ""
    ) {
        // id and title go out as contentId and contentTitle; entityId is added only when non-null
        // and non-empty.
        val extras = Bundle().apply {
            put("vertical", vertical)
            put("sessionId", PrefUtils.sessionId.toString())
            put("contentId", id)
            put("contentTitle", title)
            put("catalogId", catalogId)
            put("catalogTitle", catalogTitle)
            if (!entityId.isNullOrEmpty()) put("entityId", entityId)
            put("extend_session", PlayerState.lastSyncTime)
        }
        analytics.logEvent(eventName, extras)
    }

    /** A content item added to the play queue by hand. */
    fun logContentQueued(
        channelType: String?,
        channelId: String?,
        contentId: String?,
        eventLabel: String,
        eventLocation: String?,
        elapsedTime: String?,
        duration: String?,
        categoryId: String?,
        subcategoryId: String?,
        contentLabel: String?
    ) {
        // Parameters land under keys that differ from their names: channelType as vertical,
        // channelId as catalogId, eventLocation as sourceType, elapsedTime as timeElapsed,
        // categoryId as queuePosition, subcategoryId as catalogTitle and contentLabel as
        // contentTitle, while eventLabel becomes the event name.
        val extras = Bundle().apply {
            put("vertical", channelType)
            put("sessionId", PrefUtils.sessionId.toString())
            put("catalogId", channelId)
            put("contentId", contentId)
            put("sourceType", eventLocation)
            put("timeElapsed", elapsedTime)
            put("duration", duration)
            put("queuePosition", categoryId)
            put("catalogTitle", subcategoryId)
            put("contentTitle", contentLabel)
            put("extend_session", PlayerState.lastSyncTime)
        }
        analytics.logEvent(eventLabel, extras)
    }

    /**
     * Logs a comment event on a content item: id becomes contentId and title contentTitle, and
     * catalogId is added only when non-null and non-empty.
     */
    @Suppress("NAME_SHADOWING")
    fun logComment(vertical: String? = "", eventName: String, id: String, title: String, sourceType: String? = "", commentId: String, catalogTitle: String, catalogId: String? = "") {
        val extras = Bundle().apply {
            put( "vertical",vertical)
            put( "sessionId", PrefUtils.sessionId.toString())
            put( "contentId", id)
            put("commentId", commentId)
            put("contentTitle", title)
            put("sourceType", sourceType)
            put("catalogTitle", catalogTitle)
            put("extend_session",PlayerState.lastSyncTime)
            if (catalogTitle.isNotEmpty()) put("catalogTitle", catalogTitle)
            if (!catalogId.isNullOrEmpty()) put("catalogId",catalogId)

        }
        analytics.logEvent(eventName, extras)
    }

    /**
     * Logs a channel choice for a specific content item; nativeChannel is added only when given,
     * every other argument always.
     */
    @Suppress("NAME_SHADOWING")
    fun logChannelSelected(vertical: String? = "", eventName: String,catalogId: String? = "",catalogTitle: String,channelSelected: String,contentId: String,nativeChannel : String ? =null) {
        val extras = Bundle().apply {
            put( "vertical",vertical)
            put( "sessionId", PrefUtils.sessionId.toString())
            put( "catalogId",catalogId)
            put( "contentId", contentId)
            put( "catalogTitle",catalogTitle)
            put( "channelSelected",channelSelected)
            put("extend_session",PlayerState.lastSyncTime)
            nativeChannel?.let { put("nativeChannel", it) }
        }
        analytics.logEvent(eventName, extras)

    }

    /**
     * Logs a room event with no session keys. Each text field is added only when non-empty and
     * duration only when non-null and non-zero, so a call with just eventName and the defaults
     * sends an empty bundle; the ExtraData block still follows the usual rules when data is given.
     */
    fun logRoomEvent(eventName: String, roomName: String?="",roomId:String ?="",hostName:String ?="",hostUserId:String? ="",schedule:String ?="",duration: Long ? =0,channelSelected: String ? ="",speakerUserId :String ? = "",speakerUserName: String ? = "",speakerName:String ? = "",commentId: String ? = "",data: ExtraData ? =null) {

        val bundle = Bundle().apply {
            if (!roomName.isNullOrEmpty()) put("roomName",roomName)
            if (!roomId.isNullOrEmpty()) put("roomId",roomId)
            if (!hostName.isNullOrEmpty()) put("hostName",hostName)
            if (!hostUserId.isNullOrEmpty()) put("hostUserId",hostUserId)
            if (!schedule.isNullOrEmpty()) put("schedule",schedule)
        if(!commentId.isNullOrEmpty()) put("commentId",commentId)
            if(duration != 0L && duration != null) put("durationPlayed",duration)
            if(!channelSelected.isNullOrEmpty()) put("channelSelected",channelSelected)
            if(!speakerUserId.isNullOrEmpty()) put("speakerUserId",speakerUserId)
            if(!speakerUserName.isNullOrEmpty()) put("speakerUserName",speakerUserName)
            if(!speakerName.isNullOrEmpty()) put("speakerName",speakerName)
            data?.let {
                put("segmentId", it.segmentId ?: "")
                put("segmentName", it.segmentName ?: "")
                put("segmentPosition", it.segmentPosition ?: -1)
                put("searchTerm", it.searchTerm ?:"")
                put( "tileName",it.title ?: "")
                put( "tabName",it.tabName ?: "")
                put( "ranking",it.ranking ?: -1)
            }

        }
        analytics.logEvent(eventName, bundle)
    }

    /**
     * Logs a bare event tagged with vertical and sourceType plus the session keys.
     */
    @Suppress("NAME_SHADOWING")
    fun logSourceEvent(vertical: String? = "", eventName: String, sourceType: String? = "") {
        val bundle = Bundle().apply {
            put( "vertical",vertical)
            put( "sessionId", PrefUtils.sessionId.toString())
            put("sourceType", sourceType)
            put("extend_session", PlayerState.lastSyncTime)
        }
        analytics.logEvent(eventName, bundle)
    }

    /**
     * Logs the selection of a content item. catalogSource, catalogId, the catalog title (from
     * catalogName) and contentId are added only when non-empty, source from ExtraData likewise,
     * and play_button_position falls back to an empty string. The overload taking a Content fills
     * this method from that content and its catalog, sending content_selected.
     */
    @Suppress("NAME_SHADOWING")
    fun logContentSelected(
        vertical: String? = "",
        eventName: String,
        id: String,
        title: String,
        sourceType: String? = "",
        catalogSource: String? = "",
        catalogId: String? = "",
        catalogName: String? = "",
        contentId: String?="",
        data: ExtraData? =null,
        playButtonPosition: String?="",

        ) {
        val extras = Bundle().apply {
            put( "vertical",vertical)
            put( "sessionId", PrefUtils.sessionId.toString())
            put("id", id)
            put("contentTitle", title)
            put("sourceType", sourceType)
            put("extend_session", PlayerState.lastSyncTime)
            if (!catalogSource.isNullOrEmpty()) put("catalogSource", catalogSource)
            if (!catalogId.isNullOrEmpty()) put("catalogId",catalogId)
            if (!catalogName.isNullOrEmpty()) put("catalogTitle",catalogName)
            if (!contentId.isNullOrEmpty()) put("contentId", contentId)

            data?.let {
                put("segmentId", it.segmentId ?: "")
                put("segmentName", it.segmentName ?: "")
                put("segmentPosition", it.segmentPosition ?: -1)
                put("searchTerm", it.searchTerm ?:"")
                put( "tileName",it.title ?: "")
                put( "tabName",it.tabName ?: "")
                put( "ranking",it.ranking ?: -1)
                if (!it.source.isNullOrEmpty()) put("source",it.source)
            }
            put("play_button_position", playButtonPosition ?: "")

        }

        analytics.logEvent(eventName, extras)
    }


    /**
     * Logs a playback failure. source goes under sourceType and the error text under route_cause,
     * and errorCode is added only when non-zero, so the default 0 sends no code. durationPlayed
     * follows includeDurationPlayed as in logPlaybackEnd, with "0" as the default listening time.
     */
    fun logPlaybackError(
        entitySubType:String,
        contentId: String?,
        catalogId: String?,
        eventName: String,
        source: String?,
        streamProgress: String? = "",
        streamDuration: String? = "",
        listeningTime: String="0",
        catalogTitle: String = "",
        contentTitle: String = "",
        includeDurationPlayed: Boolean = false,
        stremType:String="",
        error: String,
        catalogSource: String? = "",
        data: ExtraData? = null,
        errorCode: Int = 0

    ) {
        val extras = Bundle().apply {
            put("sessionId", PrefUtils.sessionId.toString())
            put("sourceType", source)
            put("vertical", entitySubType)
            put("contentId",contentId)
            put("catalogId",catalogId)
            put("catalogTitle",catalogTitle)
            if (includeDurationPlayed) {
                put("durationPlayed", listeningTime)
            }
            put("contentDuration",streamDuration)
            put("elapsedTime", streamProgress)
            put("entitySubType",entitySubType)
            put("contentTitle",contentTitle)
            put("stream_type", stremType)
            put("extend_session",PlayerState.lastSyncTime)
            put("route_cause", error)
            if (!catalogSource.isNullOrEmpty()) put("catalogSource", catalogSource)
            if(errorCode != 0) put ("errorCode",errorCode)
            data?.let {
                put("segmentId", it.segmentId ?: "")
                put("segmentName", it.segmentName ?: "")
                put("segmentPosition", it.segmentPosition ?: -1)
                put("searchTerm", it.searchTerm ?:"")
                put( "tileName",it.title ?: "")
                put( "tabName",it.tabName ?: "")
                put( "ranking",it.ranking ?: -1)
            }
        }

        analytics.logEvent(eventName, extras)
    }
}
