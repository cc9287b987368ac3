/*
 * Converts the app's content models (radio channels, home rows, live rooms and content records)
 * into ExoNotificationData, and converts that data into Content, ExoPlayer MediaItems and
 * media-session descriptions. Data usually flows from a model through one of the
 * ToNotificationData mappers and then into toMediaItem. toMediaItem stores the unique id in
 * metadata extras, where getMediaUniqueId reads it back, and attaches an ad request URL built by
 * applyAdTags. The object holds no state of its own, but it reads shared state: stored ad configs,
 * PlayerState.isAdPlaying, the QueueManager queue and whether the app is in the background.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import java.util.UUID
import noice.app.BaseApplication
import noice.app.enums.Priority
import noice.app.exoplayer.BasePlayerActivity
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.model.appconfig.AdConfig
import noice.app.model.user.User
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.media.model.Community
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils

object MediaContentMapper {

    /**
     * Returns the first stored ad config whose entityType equals the given sub type. It returns
     * null when no configs are stored or none match.
     */
    fun findAdConfig(entitySubType: String): AdConfig? =
        PrefUtils.getAdConfigs()?.firstOrNull { it.entityType == entitySubType }

    /**
     * Reads the id that toMediaItem put under the same extras key. Kotlin's nullable toString
     * gives the text "null", not null, when the extras or the key are missing.
     */
    fun MediaItem.getMediaUniqueId() =
        mediaMetadata.extras?.getString("MEDIA_UNIQUE_ID").toString()

    /**
     * Joins display names with ", " between them. A null or empty list gives an empty string.
     */
    fun joinUserDisplayNames(users: ArrayList<User>?): String {
        val internalString = StringBuffer()
        users?.let {
            if (it.isNotEmpty()) {
                // A separator is appended after every name, including the last one.
                it.forEach { user ->
                    internalString.append(user.displayName).append(", ")
                }
                // Deletes only the comma character of the final separator, found with lastIndexOf.
                internalString.deleteCharAt(internalString.lastIndexOf(", "))
            }
        }

        return internalString.toString()
    }


    /**
     * Rebuilds a Content from notification data, plus the community state if there is one. It also
     * attaches a Channel catalog built from the same notification, so code that reads
     * content.catalog finds the catalog id, title, sub type and ad flags. Every argument tolerates
     * a null notification, so the result is then mostly nulls and empty strings.
     */
    fun toContent(
        notification: ExoNotificationData?,
        community: Community?
    ): Content {
        // A null markedAsPlayed on the community is normalised to false before the community is
        // stored in the Content.
        community?.let {
            it.markedAsPlayed = it.markedAsPlayed ?: false
        }

        // Arguments are positional up to the named ones, so their order must follow the Content
        // constructor exactly. Inserting a field there shifts every later value.
        val content = Content(
            notification?.catalogId,
            notification?.entitySubType,
            community?.createdAt,
            notification?.description,
            notification?.duration,
            notification?.id,
            notification?.image,
            false,
            community,
            null,
            null,
            notification?.genres,
            null,
            null,
            "",
            notification?.publishedAt,
            "",
            "",
            "",
            notification?.title,
            null,
            notification?.source,
            "",
            notification?.songUrl,
            notification?.catalogTitle ?: ("" + notification?.subTitle),
            notification?.contentNumber,
            null,
            "",
            notification?.entityType,
            0,
            notification?.isPremium,
            notification?.hasPurchased,
            notification?.isDownloadable,
            null,
            null,
            null,
            null,
            notification?.videoUrl,
            null,
            null,
            null,
            false,
            null,
            null,
            entitySubType = notification?.entitySubType,
            displayAds = notification?.displayAds,
            isVideoPremium = notification?.isVideoPremium,
            showVideo = notification?.showVideo,
            hasVideoAccess = notification?.hasVideoAccess,
            prerollEnabled = notification?.prerollEnabled,
            midrollEnabled = notification?.midrollEnabled,
            displayAdsEnabled = notification?.displayAdsEnabled,
            isSubscriptionAvailable = notification?.isSubscriptionAvailable
        )

        // The catalog Channel takes its ad flags from the notification, alongside the copies made
        // on the Content itself.
        content.catalog = Channel(
            notification?.catalogId,
            notification?.catalogTitle,
            0,
            "",
            notification?.entitySubType,
            "",
            "",
            "",
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            notification?.displayAds,
            null,
            "",
            notification?.prerollEnabled,
            notification?.midrollEnabled,
            notification?.displayAdsEnabled
        )

        return content
    }

    /**
     * Maps a radio channel to playback data. The channel description becomes the title and the
     * channel title becomes the subtitle and catalog title. The stream URL comes from the
     * channel's parsed contact data, or is empty if that fails. Position and duration are always
     * zero, priority is PLAYING, the sub type is "radio" and users are joined into artists.
     */
    fun Channel.channelToNotificationData(): ExoNotificationData {
        return ExoNotificationData(
            id = id,
            songUrl = AppUtils.parseCatalogContact(data)?.wowzaUrl ?: "",
            title = description,
            subTitle = title,
            image = image,
            entityType = "content",
            pageSource = "Radio Player",
            timeElapsed = 0,
            duration = 0,
            priority = Priority.PLAYING.type,
            description = "$description",
            entitySubType = "radio",
            isRadio = true,
            catalogId = id,
            catalogTitle = title,
            artists = joinUserDisplayNames(users),
            source = source,
            displayAds = displayAds,
            contentNumber = null,
            isPremium = null,
            hasPurchased = null,
            isDownloadable = null,
            videoUrl = null,
            isVideoPremium = null,
            showVideo = null,
            hasVideoAccess = null,
            prerollEnabled = prerollEnabled,
            midrollEnabled = midrollEnabled,
            isSubscriptionAvailable = false,
            totalCuePoints = meta?.cuePointsCount,
            displayAdsEnabled = displayAdsEnabled
        )
    }

    /**
     * Returns null when the home row has no URL, so callers must skip rows that cannot play. The
     * entityType argument is stored as pageSource, while the entity type itself comes from the
     * row.
     */
    fun homeContentToNotificationData(
        homeContent: HomeContent,
        priority: Int,
        entityType: String?,
        extraData: ExtraData?
    ): ExoNotificationData? {
        // The resume position is meta.timeElapsed unless the duration is unknown or equal to it.
        // For example, duration 300 and elapsed 120 resume at 120, while elapsed 300 counts as
        // finished and restarts at 0.
        return homeContent.url?.let { url ->
            val position =
                if (homeContent.duration != null && homeContent.duration != homeContent.meta?.timeElapsed) homeContent.meta?.timeElapsed
                    ?: 0L else 0L

            ExoNotificationData(
                id = homeContent.id,
                songUrl = url,
                title = homeContent.title,
                subTitle = homeContent.seasonName,
                image = homeContent.image,
                entityType = homeContent.entityType,
                pageSource = entityType,
                timeElapsed = position,
                duration = homeContent.duration,
                priority = priority,
                entitySubType = homeContent.category,
                catalogId = "${homeContent.catalog?.id}",
                catalogTitle = homeContent.catalog?.title,
                publishedAt = homeContent.publishedAt,
                donationUrl = AppUtils.parseCatalogContact(homeContent.catalog?.data)?.donationUrl,
                source = homeContent.catalog?.source,
                genres = homeContent.catalog?.genres,
                extraData = extraData,
                displayAds = homeContent.displayAds,
                contentNumber = homeContent.contentNumber,
                tags = homeContent.tags,
                isPremium = null,
                hasPurchased = null,
                isDownloadable = null,
                catalogImage = homeContent.catalog?.image,
                videoUrl = homeContent.videoUrl,
                isVideoPremium = homeContent.isVideoPremium,
                showVideo = homeContent.showVideo,
                hasVideoAccess = homeContent.hasVideoAccess,
                prerollEnabled = homeContent.prerollEnabled,
                midrollEnabled = homeContent.midrollEnabled,
                isSubscriptionAvailable = false,
                totalCuePoints = homeContent.meta?.cuePointsCount,
                displayAdsEnabled = homeContent.displayAdsEnabled
            )
        }
    }

    /**
     * Returns null when the live room has no recording URL, so only recorded rooms can be played.
     * The host's user name becomes the catalog title, and the host's small image becomes the
     * artwork.
     */
    fun liveRoomToNotificationData(
        liveRoom: LiveRoom, priority: Int, entityType: String, pageSource: String,
        extraData: ExtraData?
    ): ExoNotificationData? {
        val catalogTitle = liveRoom.roomHost?.user?.userName

        // Recordings have zero position and duration, preroll and midroll off, and zero cue
        // points, whatever the room's other settings.
        return liveRoom.data?.recordingUrl?.let { url ->
            ExoNotificationData(
                id = liveRoom.contentId,
                songUrl = url,
                title = liveRoom.title,
                subTitle = "",
                image = liveRoom.roomHost?.user?.smallImage,
                entityType = entityType,
                pageSource = pageSource,
                timeElapsed = 0,
                duration = 0,
                priority = priority,
                description = "${liveRoom.description}",
                entitySubType = "livestream",
                catalogId = liveRoom.catalogId,
                catalogTitle = catalogTitle,
                publishedAt = liveRoom.createdAt,
                donationUrl = null,
                source = "",
                clipUrl = "",
                genres = ArrayList(),
                extraData = extraData,
                userId = liveRoom.roomHost?.user?.id,
                displayAds = liveRoom.displayAds,
                contentNumber = null,
                isPremium = null,
                hasPurchased = null,
                isDownloadable = null,
                videoUrl = null,
                isVideoPremium = null,
                showVideo = null,
                hasVideoAccess = null,
                prerollEnabled = false,
                midrollEnabled = false,
                isSubscriptionAvailable = false,
                totalCuePoints = 0
            )
        }
    }

    /**
     * Maps a content record to playback data. It returns null when the record cannot be played,
     * unless preloadOnly is set.
     */
    fun contentToNotificationData(
        content: Content,
        priority: Int = Priority.AUTOMATIC.type,
        entityType: String,
        pageSource: String,
        extraData: ExtraData? = null,
        preloadOnly: Boolean = false,
    ): ExoNotificationData? {
        // With preloadOnly, premium unpurchased or URL-less content still gets mapped. In that
        // case songUrl can become the text "null" through the template below.
        if (!preloadOnly) {
            if (content.isPremiumUnpurchased || content.url.isNullOrEmpty()) return null
        }
        // Same resume rule as in homeContentToNotificationData: the stored elapsed time is used
        // only when it differs from a known duration.
        val position =
            if (content.duration != null && content.duration != content.meta?.timeElapsed) content.meta?.timeElapsed
                ?: 0L else 0L


        // The type is chosen in this order: catalog type, then the content's catalogType, then
        // entitySubType, skipping null or empty values. For example, a catalog type "radio" wins
        // over an entitySubType "podcast".
        val contentType =
            if (!content.catalog?.type.isNullOrEmpty()) {
                content.catalog?.type
            } else if (!content.catalogType.isNullOrEmpty()) {
                content.catalogType
            } else {
                content.entitySubType
            }

        // The embedded catalog's title is preferred, and the flat catalogTitle is used when the
        // catalog title is null or empty.
        val catalogName =
            if (content.catalog?.title.isNullOrEmpty()) content.catalogTitle.orEmpty() else content.catalog?.title

        val catalogId =
            if (content.catalog?.id.isNullOrEmpty()) content.catalogId else content.catalog?.id

        // The content's own genres are copied into a new list. Only when they are missing or empty
        // does the catalog's genre list take over.
        val genres = if (content.genres.isNullOrEmpty()) {
            content.catalog?.genres
        } else {
            ArrayList(content.genres.orEmpty())
        }

        // Only livestreams with at least one user get a userId, and it is the first user's id.
        val userId =
            if (contentType == "livestream" && !content.users.isNullOrEmpty()) "${content.users?.get(0)?.id}" else null

        // isRadio is derived from the resolved contentType. The source is taken from the catalog
        // first, then the content, then defaults to an empty string.
        return ExoNotificationData(
            id = content.id,
            songUrl = "${content.url}",
            title = content.title,
            subTitle = content.seasonName,
            image = content.image,
            entityType = entityType,
            pageSource = pageSource,
            timeElapsed = position,
            duration = content.duration,
            priority = priority,
            description = "${content.description}",
            isRadio = contentType == "radio",
            catalogId = catalogId,
            catalogTitle = catalogName,
            publishedAt = content.publishedAt,
            donationUrl = AppUtils.parseCatalogContact(content.catalog?.data)?.donationUrl,
            source = content.catalog?.source ?: content.source ?: "",
            clipUrl = content.clipUrl,
            genres = genres,
            extraData = extraData,
            entitySubType = contentType,
            displayAds = content.displayAds,
            isPremium = content.isPremium,
            hasPurchased = content.hasPurchased,
            isDownloadable = content.isDownloadable,
            contentNumber = content.contentNumber,
            tags = content.tags,
            userId = userId,
            catalogImage = content.catalog?.image,
            videoUrl = content.videoUrl,
            isVideoPremium = content.isVideoPremium,
            showVideo = content.showVideo,
            hasVideoAccess = content.hasVideoAccess,
            prerollEnabled = content.prerollEnabled,
            midrollEnabled = content.midrollEnabled,
            isSubscriptionAvailable = content.isSubscriptionAvailable,
            totalCuePoints = content.meta?.cuePointsCount,
            displayAdsEnabled = content.displayAdsEnabled,
        )
    }


    /**
     * Builds the media-session description by finding the queued item whose id equals the
     * MediaItem's mediaId. When none is found, the title and artist fall back to "...", the id to
     * an empty string, and the icon and media URI to null.
     */
    fun toMediaDescription(mediaItem: MediaItem?): MediaDescriptionCompat {
        val content =
            QueueManager.findById(mediaItem?.mediaId ?: "")

        // While PlayerState.isAdPlaying is set, the icon is dropped, the title and subtitle show
        // the fixed label "Iklan", and the artist extra is blank, so the session shows nothing of
        // the content during an ad.
        return MediaDescriptionCompat.Builder()
            .setMediaId(content?.id ?: "")
            .setIconUri(if (content?.image.isNullOrEmpty() || PlayerState.isAdPlaying) null else Uri.parse(content?.image))
            .setTitle(if (PlayerState.isAdPlaying) "Iklan" else (content?.title ?: "..."))
            .setSubtitle(
                if (PlayerState.isAdPlaying) "Iklan" else (content?.subTitle ?: "")
            )
            .setMediaUri(
                if (content?.songUrl.isNullOrEmpty()) null else Uri.parse(
                    content?.songUrl
                )
            )
            .setExtras(Bundle().apply {
                // The title and artist are repeated in the extras under metadata keys, with the
                // same ad-time substitution as the builder fields.
                putString(
                    MediaMetadataCompat.METADATA_KEY_TITLE,
                    if (PlayerState.isAdPlaying) "Iklan" else (content?.title ?: "...")
                )
                putString(
                    MediaMetadataCompat.METADATA_KEY_ARTIST,
                    if (PlayerState.isAdPlaying) "" else (content?.catalogTitle ?: "...")
                )
            })
            .build()
    }

    /**
     * Builds the playable item. The video URL is used only for video streams that have one;
     * otherwise the song URL is used. The unique id always goes into metadata extras, so
     * getMediaUniqueId can find it later.
     */
    fun toMediaItem(
        content: ExoNotificationData,
        configureAds: Boolean,
        isVideoStream: Boolean,
        currentPageId: String?,
        nextPageId: String? = null,
        listeningStats: Pair<Int, Int>? = null,
        adConfigs: Pair<Boolean, Boolean>? = null
    ): MediaItem {
        // When isVideoStream is true but videoUrl is null or empty, playback falls back to
        // songUrl.
        val uri = if (isVideoStream && !content.videoUrl.isNullOrEmpty())
            "${content.videoUrl}" else
            content.songUrl

        val extras = Bundle()
        extras.putString("MEDIA_UNIQUE_ID", content.uniqueId)
        val mediaMetadata = MediaMetadata.Builder().setExtras(extras).build()


        // Downloaded content is looked up by the same URI in the tracker's download requests. When
        // no request exists, the method falls through to the streaming item.
        if (content.isDownloaded == true) {
            val downloadedItem = BaseApplication.tag
                .getTrackerInstance()
                .getDownloadRequest(Uri.parse(uri))?.toMediaItem()
            // The downloaded item keeps its own URI and id, but gets this metadata and ad tags.
            // Only the first three ad arguments are passed, so nextPageId, listeningStats and
            // adConfigs fall back to their defaults here.
            if (downloadedItem != null) {
                return downloadedItem
                    .buildUpon()
                    .setMediaMetadata(mediaMetadata)
                    .applyAdTags(
                        content, configureAds, currentPageId
                    ).build()
            }
        }
        // For streaming, the mediaId is the content id as text. toMediaDescription relies on this
        // to look the item up in the queue.
        return MediaItem.Builder()
            .setUri(uri)
            .setMediaMetadata(mediaMetadata)
            .setMediaId("${content.id}")
            .applyAdTags(
                content,
                configureAds,
                currentPageId,
                nextPageId,
                listeningStats,
                adConfigs
            )
            .build()
    }

    /**
     * Attaches an ads configuration whose URL carries targeting tags, ad-category ids, roll flags
     * and listening stats. It does nothing when configureAds is false.
     */
    private fun MediaItem.Builder.applyAdTags(
        content: ExoNotificationData,
        configureAds: Boolean,
        currentPageId: String?,
        nextPageId: String? = null,
        listeningStats: Pair<Int, Int>? = null,
        adConfigs: Pair<Boolean, Boolean>? = null
    ): MediaItem.Builder {
        if (!configureAds) return this

        // The ad config is keyed by the sub type; a null sub type is looked up as the text "null".
        val adConfig = findAdConfig("${content.entitySubType}")

        // Each entry is one or more comma-joined key:value tags. The whole list is joined with
        // commas again below into a single flat ttag parameter.
        val ttags = mutableListOf<String>()

        content.entitySubType?.let {
            if (it.isNotEmpty()) {
                ttags.add("c_vertical:${content.entitySubType}")
            }
        }

        content.source?.let {
            if (it.isNotEmpty()) {
                ttags.add("c_source:${content.source}")
            }
        }

        // All genres form one entry. For example, genres A and B give "c_genre:A,c_genre:B".
        content.genres?.let {
            val genres = it.joinToString(",") { genre -> "c_genre:" + genre.name }
            if (genres.isNotEmpty()) {
                ttags.add(genres)
            }
        }

        content.tags?.let {
            val tags = it.joinToString(",") { tag -> "c_tag:" + tag }
            if (tags.isNotEmpty()) {
                ttags.add(tags)
            }
        }

        // The app state is always added, so the final ttag is never empty.
        val appState = if (BasePlayerActivity.isAppInBackground()) {
            "background"
        } else {
            "foreground"
        }
        ttags.add("app_state:$appState")

        content.catalogTitle?.let {
            if (it.isNotEmpty()) {
                ttags.add("c_catalog:${content.catalogTitle}")
            }
        }

        // Genres without an ad-category id are dropped. An empty result is skipped below.
        val iabCategory = content.genres?.mapNotNull { it.tritonGenreId }?.joinToString(",")
        // The ad base path is the next page id, suffixed with the content id when present
        val previousPageId =
            if (nextPageId.isNullOrEmpty()) nextPageId else nextPageId + content.id
        // The base is the page path followed by the stored query string. A null adConfig or a null
        // path shows up as the text "null" in this string.
        val url =
            Uri
                .parse(
                    "$previousPageId?${adConfig?.adsQueryParams}"
                ).buildUpon()
        iabCategory?.let {
            if (it.isNotEmpty()) {
                url.appendQueryParameter("iab-v2-cat", iabCategory)
            }
        }

        // Example: a sub type of podcast, a source of x, no genres, tags or catalog title, and the
        // app in the foreground give "c_vertical:podcast,c_source:x,app_state:foreground".
        val ttag = ttags.joinToString(",")
        if (ttag.isNotEmpty()) {
            url.appendQueryParameter("ttag", ttag)
        }

        // Both roll flags are always appended. Without an adConfigs pair, their values are the
        // text "null".
        val prerollEnabled = adConfigs?.first
        val midrollEnabled = adConfigs?.second
        url.appendQueryParameter("prerollEnabled", "$prerollEnabled")
        url.appendQueryParameter("midrollEnabled", "$midrollEnabled")

        // Listening stats are added only when the pair is given, with the first value as time and
        // the second as count.
        listeningStats?.let {
            val listeningTime = it.first
            val contentCount = it.second

            url.appendQueryParameter("listeningTime", "$listeningTime")
            url.appendQueryParameter("contentListenedCount", "$contentCount")
        }
        return setAdsConfiguration(
            MediaItem.AdsConfiguration.Builder(
                AdServer.buildAdUri(currentPageId, url.build())
            ).apply {
                // A fresh random ads id means every built item gets its own ad playback state in
                // ExoPlayer, even when two items share a URI.
                setAdsId(UUID.randomUUID())
            }.build()
        )
    }
}
