/*
 * Gives the rest of the app one shared object for backend calls, with one Retrofit service per
 * backend area (user, segment, catalog, community, playlist, playback, history, notification,
 * live, campaign). Nearly every suspend function forwards its arguments to one service method and
 * adds the token from PrefUtils.getToken(), which is read again on every call, so a token saved
 * after a refresh is used by the next request without rebuilding any service. The object keeps no
 * mutable state of its own beyond these service references. Several functions are aliases that
 * call another function here or send the same request under a different name.
 */
package unnamed

import java.util.HashMap

import noice.app.model.eventbus.PostAction
import noice.app.modules.chat.model.PinComment
import noice.app.modules.chat.report.ReportCommentRequest
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.InvertedUser
import noice.app.modules.live.model.InviteUser
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.RaiseHandRequest
import noice.app.modules.live.model.UpdateRaiseHand
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.model.gift.GiftRequest
import noice.app.modules.live.model.reaction.Reaction
import noice.app.modules.media.model.MediaAction
import noice.app.modules.media.model.Queue
import noice.app.modules.notification.model.NotificationRequest
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.modules.onboarding.models.RefreshToken
import noice.app.modules.onboarding.models.ShareRequest
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.CommentRequest
import noice.app.modules.profile.model.NotificationPreferenceRequest
import noice.app.modules.search.model.SearchEventRequest
import noice.app.rest.apiinterfaces.CampaignApiInterface
import noice.app.rest.apiinterfaces.CatalogApiInterface
import noice.app.rest.apiinterfaces.CommunityApiInterface
import noice.app.rest.apiinterfaces.ContentPlayBackApiInterface
import noice.app.rest.apiinterfaces.LiveApiInterface
import noice.app.rest.apiinterfaces.NotificationApiInterface
import noice.app.rest.apiinterfaces.PlayListApiInterface
import noice.app.rest.apiinterfaces.SegmentApiInterface
import noice.app.rest.apiinterfaces.UserApiInterface
import noice.app.rest.apiinterfaces.UserHistoryApiInterface
import noice.app.utils.PrefUtils
import okhttp3.MultipartBody
import retrofit2.Response

/**
 * As a Kotlin object, it is initialised on first access, and that initialisation runs every
 * RetrofitFactory call below in declaration order, so an exception from any factory surfaces at
 * the first use of any member.
 */
object ApiRepository {

    // The forms callers use to reach this object.
    @get:JvmName("instanceValue")
    val instance: ApiRepository get() = this

    /**
     * Kotlin callers can use the object directly, while Java callers get it from getInstance() or
     * from instanceValue(). The property getter is renamed because its default JVM name would
     * clash with this function.
     */
    fun getInstance(): ApiRepository = this

    /**
     * Each service field is built once when the object initialises and is then shared by every
     * call for that area, so any change to how a factory builds its client affects all functions
     * that use that field.
     */
    private val userApi = RetrofitFactory.createUserService(UserApiInterface::class.java)
    private val segmentApi = RetrofitFactory.createSegmentService(SegmentApiInterface::class.java)
    private val catalogApi = RetrofitFactory.createCatalogService(CatalogApiInterface::class.java)
    private val communityApi = RetrofitFactory.createCommunityService(CommunityApiInterface::class.java)
    private val playlistApi = RetrofitFactory.createPlaylistService(PlayListApiInterface::class.java)
    private val contentPlaybackApi = RetrofitFactory.createContentPlaybackService(ContentPlayBackApiInterface::class.java)
    private val userHistoryApi = RetrofitFactory.createUserHistoryService(UserHistoryApiInterface::class.java)
    private val notificationApi = RetrofitFactory.createNotificationService(NotificationApiInterface::class.java)
    private val liveApi = RetrofitFactory.createLiveService(LiveApiInterface::class.java)
    private val campaignApi = RetrofitFactory.createCampaignService(CampaignApiInterface::class.java)

    //---------------------------------------Community---------------------------------------------

    suspend fun fetchCommunityDetail(params: HashMap<String, String>) =
        communityApi.getCommunityDetail(PrefUtils.getToken(), params)

    /**
     * entityId selects the entity whose comments are loaded, and params carries the remaining
     * query values unchanged.
     */
    suspend fun fetchEntityComments(
        entityId: String,
        params: HashMap<String, String>
    ) = communityApi.getEntityComments(PrefUtils.getToken(), entityId, params)

    suspend fun fetchFollowers(params: HashMap<String, String>) =
        communityApi.getFollowers(PrefUtils.getToken(), params)

    /**
     * Sends one MediaAction with the current token. What the action does depends on the
     * MediaAction fields, which are passed through as given.
     */
    suspend fun performAction(action: MediaAction) =
        communityApi.performAction(PrefUtils.getToken(), action)

    suspend fun fetchCollectionCatalog(params: HashMap<String, String>) =
        communityApi.getCollectionCatalog(PrefUtils.getToken(), params)

    suspend fun fetchCollection(params: HashMap<String, String>) =
        communityApi.getCollection(PrefUtils.getToken(), params)

    suspend fun shareContent(request: ShareRequest) =
        communityApi.shareContent(PrefUtils.getToken(), request)

    suspend fun fetchCollectionRadio(params: HashMap<String, String>) =
        communityApi.getCollectionRadio(PrefUtils.getToken(), params)

    /**
     * The plural name here maps to the singular getDownload call on the community service.
     */
    suspend fun fetchDownloads(
        params: HashMap<String, String>
    ) = communityApi.getDownload(PrefUtils.getToken(), params)

    suspend fun postComment(
        request: CommentRequest
    ) = communityApi.postComment(PrefUtils.getToken(), request)

    suspend fun fetchUserActivities(params: HashMap<String, String>) =
        communityApi.getUserActivities(PrefUtils.getToken(), params)

    suspend fun fetchUserPlaylists(params: HashMap<String, String>) =
        communityApi.getUserPlaylist(PrefUtils.getToken(), params)

    /**
     * The comment id alone identifies the target. The deleted comment's data is not returned to
     * any cache here, so callers must update their own lists.
     */
    suspend fun deleteComment(commentId: String) =
        communityApi.deleteComment(PrefUtils.getToken(), commentId)

    /**
     * The same endpoint handles both pinning and unpinning, and the PinComment body decides which
     * one happens.
     */
    suspend fun pinUnpinComment(commentId: String, pinComment: PinComment) =
        communityApi.pinUnpinComment(PrefUtils.getToken(), commentId, pinComment)

    suspend fun reportComment(request: ReportCommentRequest) =
        communityApi.reportComment(PrefUtils.getToken(), request)

    suspend fun fetchSingleComment(
        commentId: String
    ) = communityApi.getSingleComment(PrefUtils.getToken(), commentId)

    //---------------------------------------Segment---------------------------------------------

    suspend fun fetchHomeBanners(
        deviceId: String
    ) = segmentApi.getHomeBanner(PrefUtils.getToken(), deviceId)

    suspend fun fetchHomeSegments(params: HashMap<String, String>) =
        segmentApi.getHomeSegment(PrefUtils.getToken(), params)

    suspend fun fetchHomeSegmentList(
        segmentId: String,
        params: HashMap<String, String>
    ) = segmentApi.getHomeSegmentList(PrefUtils.getToken(), segmentId, params)

    /**
     * Unlike most calls here, the segment id comes before the token, because that is the parameter
     * order of getLihatSemuaHome. page and size are passed through as integers with no bounds
     * check.
     */
    suspend fun fetchMoreHomeSegments(
        id: String, page: Int, size: Int
    ) = segmentApi.getLihatSemuaHome(id, PrefUtils.getToken(), page, size)

    suspend fun fetchPageFilters(pageId: String) =
        segmentApi.getPageFilters(PrefUtils.getToken(), pageId)

    suspend fun fetchPageName(pageId: String) =
        segmentApi.getPageName(PrefUtils.getToken(), pageId)

    //---------------------------------------UserHistory-----------------------------------------

    suspend fun fetchRecentSearches(
        params: HashMap<String, String>
    ) = userHistoryApi.getRecentSearches(PrefUtils.getToken(), params)

    /**
     * Callers pass params first and type second, but the service takes type before params, so keep
     * this reordering if either signature changes.
     */
    suspend fun fetchUserHistory(
        params: HashMap<String, String>,
        type: String
    ) = userHistoryApi.getUserHistory(PrefUtils.getToken(), type, params)

    /**
     * Deletes the history entry identified by id.
     */
    suspend fun deleteUserHistory(
        id: String
    ) = userHistoryApi.deleteUserHistory(PrefUtils.getToken(), id)

    /**
     * Sends exactly the same request as deleteUserHistory with the same id. Any difference between
     * clearing and deleting has to come from the id the caller supplies.
     */
    suspend fun clearUserHistory(
        id: String
    ) = userHistoryApi.deleteUserHistory(PrefUtils.getToken(), id)

    suspend fun postSearchEvent(
        request: SearchEventRequest
    ) = userHistoryApi.postSearchEvent(PrefUtils.getToken(), request)

    /**
     * Both the history id and the entity id are sent, which narrows the deletion to one entity
     * inside that history entry.
     */
    suspend fun deleteSpecificUserHistory(
        id: String, entityId: String
    ) = userHistoryApi.deleteSpecificUserHistory(PrefUtils.getToken(), id, entityId)

    //---------------------------------------NotificationApi-----------------------------------------

    suspend fun fetchNotificationPreferences() =
        notificationApi.getNotificationPreferences(PrefUtils.getToken())

    /**
     * params are forwarded unchanged, so any paging keys must be set by the caller.
     */
    suspend fun fetchNotifications(params: HashMap<String, String>) =
        notificationApi.getNotifications(PrefUtils.getToken(), params)

    suspend fun fetchNotificationTypes() =
        notificationApi.getNotificationTypes(PrefUtils.getToken())

    /**
     * Deleting notifications and marking all of them read (below) take the same
     * NotificationRequest type. Only the endpoint differs.
     */
    suspend fun deleteNotifications(
        request: NotificationRequest
    ) = notificationApi.deleteNotifications(PrefUtils.getToken(), request)

    suspend fun markAllRead(
        request: NotificationRequest
    ) = notificationApi.markAllRead(PrefUtils.getToken(), request)

    suspend fun updateNotificationPreference(
        request: NotificationPreferenceRequest
    ) = notificationApi.updateNotificationPreference(PrefUtils.getToken(), request)

    //---------------------------------------LiveApi-----------------------------------------

    suspend fun fetchAgoraToken(chatRoomAgora: String) =
        liveApi.getAgoraToken(PrefUtils.getToken(), chatRoomAgora)

    suspend fun fetchAllParticipants(chatRoomAgora: String, params: HashMap<String, String>) =
        liveApi.getAllParticipants(PrefUtils.getToken(), chatRoomAgora, params)

    suspend fun fetchBlockList(
        chatRoomAgora: String, params: HashMap<String, String>
    ) = liveApi.getBlockList(PrefUtils.getToken(), chatRoomAgora, params)

    suspend fun fetchConfiguration(chatRoomAgora: String) =
        liveApi.getConfiguration(PrefUtils.getToken(), chatRoomAgora)

    /**
     * The user id comes from the stored user. When PrefUtils.getUser() returns null or has no id,
     * an empty string is sent in its place.
     */
    suspend fun fetchInvertedParticipant() =
        liveApi.getInvertedParticipant(
            PrefUtils.getToken(), PrefUtils.getUser()?.id ?: ""
        )

    /**
     * Uses the same stored-user lookup and empty-string fallback as fetchInvertedParticipant, plus
     * the InvertedUser body.
     */
    suspend fun updateInvertedParticipant(inviteUser: InvertedUser) =
        liveApi.updateInvertedParticipant(
            PrefUtils.getToken(), PrefUtils.getUser()?.id ?: "", inviteUser
        )

    /**
     * Uses the same stored-user lookup as the two functions above, so all three address one
     * participant record for the signed-in user.
     */
    suspend fun removeInvertedParticipant() =
        liveApi.deleteInvertedParticipant(
            PrefUtils.getToken(), PrefUtils.getUser()?.id ?: ""
        )

    suspend fun fetchLiveRoomEndStats(chatRoomAgora: String) =
        liveApi.getLiveRoomEndStats(PrefUtils.getToken(), chatRoomAgora)

    /**
     * Forwards to the service method as it is named there, gePubNubKeys.
     */
    suspend fun fetchPubNubKeys() =
        liveApi.gePubNubKeys(PrefUtils.getToken())

    /**
     * The token request and the keys request (above) are separate calls, and params is forwarded
     * unchanged.
     */
    suspend fun fetchPubNubToken(
        params: HashMap<String, String>
    ) = liveApi.getPubNubToken(PrefUtils.getToken(), params)

    suspend fun fetchRandomRoomTitles(params: HashMap<String, String>) =
        liveApi.getRandomRoomTitles(PrefUtils.getToken(), params)

    suspend fun fetchRoomDetails(
        chatRoomAgora: String, params: HashMap<String, String>
    ) = liveApi.getRoomDetails(PrefUtils.getToken(), chatRoomAgora, params)

    /**
     * An alias of fetchRoomDetails that keeps the same argument order and return value.
     */
    suspend fun getLiveRoom(chatRoomAgora: String, params: HashMap<String, String>) = fetchRoomDetails(chatRoomAgora, params)

    /**
     * Same shape as fetchRoomDetails, but it reaches the content-id endpoint. The first argument
     * is passed in the slot the service names for that lookup.
     */
    suspend fun fetchRoomDetailsByContentId(
        chatRoomAgora: String, params: HashMap<String, String>
    ) = liveApi.getRoomDetailsByContentId(PrefUtils.getToken(), chatRoomAgora, params)

    suspend fun fetchSpeakerRequests(
        chatRoomAgora: String, params: HashMap<String, String>
    ) = liveApi.getSpeakerRequest(PrefUtils.getToken(), chatRoomAgora, params)

    /**
     * Callers give params before the room, but the service takes the room first, so this function
     * swaps them.
     */
    suspend fun fetchUserList(params: HashMap<String, String>, chatRoomAgora: String) =
        liveApi.getUserList(PrefUtils.getToken(), chatRoomAgora, params)

    suspend fun fetchParticipant(chatRoomAgora: String, userID: String) =
        liveApi.participant(PrefUtils.getToken(), chatRoomAgora, userID)

    /**
     * status may be null and is passed through as-is, leaving the service interface to decide how
     * a null filter is sent.
     */
    suspend fun fetchGifts(chatRoomAgora: String, params: HashMap<String, String>, status: String?) =
        liveApi.getGifts(PrefUtils.getToken(), chatRoomAgora, params, status)

    suspend fun fetchGiftHistory(chatRoomAgora: String, params: HashMap<String, String>) =
        liveApi.getGiftHistory(PrefUtils.getToken(), chatRoomAgora, params)

    suspend fun fetchGiftLeaderboard(chatRoomAgora: String) =
        liveApi.getGiftLeaderboard(PrefUtils.getToken(), chatRoomAgora)

    suspend fun moderateUser(chatRoomAgora: String, moderation: Moderation) =
        liveApi.moderateUser(PrefUtils.getToken(), chatRoomAgora, moderation)

    /**
     * The user being changed is identified by userId, which goes after the Moderation body.
     */
    suspend fun updateModeratedUser(
        chatRoomAgora: String, moderation: Moderation, userId: String
    ) =
        liveApi.updateModeratedUser(PrefUtils.getToken(), chatRoomAgora, moderation, userId)

    suspend fun inviteUser(inviteUser: InviteUser, chatRoomAgora: String) =
        liveApi.inviteUser(PrefUtils.getToken(), chatRoomAgora, inviteUser)

    /**
     * Callers pass the body first, but the service expects room, then userId, then body. The same
     * reordering applies in updateSpeakerRequest.
     */
    suspend fun updateInvite(approvalStatus: UpdateRaiseHand, chatRoomAgora: String, userId: String) =
        liveApi.updateInvite(PrefUtils.getToken(), chatRoomAgora, userId, approvalStatus)

    suspend fun updateSpeakerRequest(approvalStatus: UpdateRaiseHand, chatRoomAgora: String, userId: String) =
        liveApi.updateSpeakerRequest(PrefUtils.getToken(), chatRoomAgora, userId, approvalStatus)

    /**
     * The room comes from the reaction itself rather than a separate argument. When roomId is
     * null, an empty string is sent in its place.
     */
    suspend fun postReactionFirstEvent(user: Reaction) =
        liveApi.postReactionFirstEvent(
            PrefUtils.getToken(), user.roomId ?: "", user
        )

    suspend fun raiseHand(user: RaiseHandRequest, chatRoomAgora: String) =
        liveApi.raiseHand(PrefUtils.getToken(), chatRoomAgora, user)

    /**
     * Removing a reminder needs both the room and a content id, while setReminder needs only the
     * room.
     */
    suspend fun removeReminder(chatRoomAgora: String, contentId: String) =
        liveApi.removeReminder(PrefUtils.getToken(), chatRoomAgora, contentId)

    suspend fun setReminder(chatRoomAgora: String) =
        liveApi.setReminder(PrefUtils.getToken(), chatRoomAgora)

    /**
     * A deletion is identified by room, message and entity together, and the PinChat body is
     * reused as the request payload.
     */
    suspend fun deleteChat(
        chatRoomAgora: String, messageId: String, entityId: String, deleteRequest: PinChat
    ) = liveApi.deleteChat(PrefUtils.getToken(), chatRoomAgora, messageId, entityId, deleteRequest)

    suspend fun deletePinChat(chatRoomAgora: String, entityId: String) =
        liveApi.deletePinChat(PrefUtils.getToken(), chatRoomAgora, entityId)

    /**
     * pinChat may be null and is forwarded unchanged.
     */
    suspend fun updatePinChat(chatRoomAgora: String, pinChat: PinChat?) =
        liveApi.updatePinChat(PrefUtils.getToken(), chatRoomAgora, pinChat)

    /**
     * Sends the same request as updateRoomDetails, so the two names are interchangeable.
     */
    suspend fun editRoomDetails(chatRoomAgora: String, request: CreateRoomRequest) =
        liveApi.updateRoomDetails(PrefUtils.getToken(), chatRoomAgora, request)

    suspend fun updateRoomDetails(chatRoomAgora: String, request: CreateRoomRequest) =
        liveApi.updateRoomDetails(PrefUtils.getToken(), chatRoomAgora, request)

    /**
     * Another alias that delegates to updateRoomDetails, so all three room-edit names end in one
     * service call.
     */
    suspend fun updateRoom(chatRoomAgora: String, request: CreateRoomRequest) = updateRoomDetails(chatRoomAgora, request)

    /**
     * userID is nullable and forwarded as given, with the gift body placed before it.
     */
    suspend fun sendGift(chatRoomAgora: String, gift: GiftRequest, userID: String?) =
        liveApi.sendGift(PrefUtils.getToken(), chatRoomAgora, gift, userID)

    suspend fun createRoom(request: CreateRoomRequest) =
        liveApi.createRoom(PrefUtils.getToken(), request)

    /**
     * The multipart part may be null and is handed to the service without checks.
     */
    suspend fun uploadCoverPhoto(request: MultipartBody.Part?) =
        liveApi.uploadCoverPhoto(PrefUtils.getToken(), request)

    /**
     * Takes the same CreateRoomRequest as createRoom but posts it to a separate endpoint.
     */
    suspend fun createPlusRoom(request: CreateRoomRequest) =
        liveApi.createPlusRoom(PrefUtils.getToken(), request)

    //---------------------------------------onBoardApi---------------------------------------------

    suspend fun fetchGuestToken(request: GuestTokenRequest) =
        userApi.getGuestToken(request)

    /** Same call under the name several token flows use. */
    suspend fun getGuestToken(request: GuestTokenRequest) = fetchGuestToken(request)

    /**
     * Unlike fetchGuestToken above, which sends no token, this call sends the current token
     * together with the RefreshToken body.
     */
    suspend fun refreshToken(refreshToken: RefreshToken) =
        userApi.refreshToken(PrefUtils.getToken(), refreshToken)

    //---------------------------------------Catalog---------------------------------------------

    suspend fun fetchChannel(id: String, params: HashMap<String, String>): Response<ApiResponse<Channel>> {
        // Writes into the caller's map in place, so these keys persist in that map after the call
        // and overwrite any values already set. For example, a map holding only "page" leaves with
        // three entries.
        params["includeEntities"] = "[\"userAction\",\"user\"]"
        // Values are JSON array strings, and the escaped quotes keep the element names quoted
        // inside the query value.
        params["includeMetaFields"] = "[\"cuePointsCount\"]"
        // The explicit return type pins the response to Response<ApiResponse<Channel>>, so callers
        // can read the HTTP status before unwrapping the channel.
        return catalogApi.getChannelDetail(PrefUtils.getToken(), id, params)
    }

    /**
     * The content id is placed in the path, and params pass through without the extra keys
     * fetchChannel adds.
     */
    suspend fun fetchContent(
        contentId: String, params: HashMap<String, String>
    ) = catalogApi.getEpisodeDetails(PrefUtils.getToken(), contentId, params)

    suspend fun fetchAdConfigs(params: HashMap<String, String>) =
        catalogApi.getAdConfig(PrefUtils.getToken(), params)

    suspend fun fetchVideoQualities(
        contentId: String
    ) = catalogApi.getVideoQualities(PrefUtils.getToken(), contentId)

    //-----------------------------------------Campaign------------------------------------------

    suspend fun fetchCampaigns(placementName: String) =
        campaignApi.getCampaigns(PrefUtils.getToken(), placementName)

    //-----------------------------------------PlayList------------------------------------------

    suspend fun fetchPlaylistContent(
        playlistId: String, page: Int, size: Int
    ) = playlistApi.getPlaylistContent(PrefUtils.getToken(), playlistId, page, size)

    /**
     * Details and content are separate requests. Content takes explicit page and size, while
     * details takes only the playlist id.
     */
    suspend fun fetchPlaylistDetails(playlistId: String) =
        playlistApi.getPlaylistDetails(PrefUtils.getToken(), playlistId)

    //---------------------------------------ContentPlayBack-----------------------------------------------

    suspend fun fetchListeningHistory(params: HashMap<String, String>) =
        contentPlaybackApi.getListeningHistory(PrefUtils.getToken(), params)

    /**
     * Takes no arguments beyond the token, so the queue returned depends on the stored token.
     */
    suspend fun fetchQueue() = contentPlaybackApi.getQueue(PrefUtils.getToken())

    /**
     * Sends the whole Queue object, so the caller builds the full queue state before calling.
     */
    suspend fun updateQueue(queue: Queue) =
        contentPlaybackApi.updateQueue(PrefUtils.getToken(), queue)

    /**
     * Takes no arguments beyond the token, and whatever the server returns is passed back
     * unchanged.
     */
    suspend fun shouldReviewApp() = contentPlaybackApi.shouldReviewApp(PrefUtils.getToken())

    /**
     * Forwards a PostAction from the event-bus model package to the playback service unchanged.
     */
    suspend fun updateActions(action: PostAction) =
        contentPlaybackApi.updateActions(PrefUtils.getToken(), action)
}
