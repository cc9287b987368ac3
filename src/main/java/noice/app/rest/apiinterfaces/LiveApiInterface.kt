/*
 * Declares the live-room endpoints: room creation and details, participants and speaker requests,
 * invitations, reminders, moderation, pinned and deleted chat, gifts and leaderboards, tokens and
 * keys, inverted-participant records and cover-image upload. Routes mix unversioned and v2 paths,
 * so each call must use the exact route declared here. Retrofit binds every @Path argument by
 * name, not by position, so parameter order in a signature need not match segment order in the
 * URL. Every result is a Response, so callers check isSuccessful before trusting body().
 */
package noice.app.rest.apiinterfaces

import noice.app.modules.live.model.AgoraToken
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.InvertedUser
import noice.app.modules.live.model.InviteUser
import noice.app.modules.live.model.LiveReminder
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.ParticipantProfile
import noice.app.modules.live.model.PinChat
import noice.app.modules.live.model.PubNubToken
import noice.app.modules.live.model.RaiseHand
import noice.app.modules.live.model.RaiseHandRequest
import noice.app.modules.live.model.RandomTitle
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.UpdateRaiseHand
import noice.app.modules.live.model.block.ModeratedUser
import noice.app.modules.live.model.block.Moderation
import noice.app.modules.live.model.gift.Gift
import noice.app.modules.live.model.gift.GiftRequest
import noice.app.modules.live.model.gift.SenderWallet
import noice.app.modules.live.model.gift.history.GiftHistory
import noice.app.modules.live.model.gift.pubnub.PubNubKeys
import noice.app.modules.live.model.leaderboard.Leaderboard
import noice.app.modules.live.model.reaction.Reaction
import noice.app.modules.live.model.summary.LiveStats
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import unnamed.ApiResponse

interface LiveApiInterface {

    /**
     * Posts the same CreateRoomRequest body as createRoom but to the unversioned room path; the
     * two methods differ only in route.
     */
    @POST("room")
    suspend fun createPlusRoom(
        @Header("Authorization") token: String?,
        @Body liveRoomRequest: CreateRoomRequest
    ): Response<ApiResponse<LiveRoom>>

    @POST("v2/room")
    suspend fun createRoom(
        @Header("Authorization") token: String?,
        @Body liveRoomRequest: CreateRoomRequest
    ): Response<ApiResponse<LiveRoom>>

    /**
     * Both path values are URL-encoded before substitution, so roomId "r1" and userId "u7" yield
     * room/r1/participant/u7.
     */
    @GET("room/{roomId}/participant/{userId}")
    suspend fun participant(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @Path("userId") userId: String,
    ): Response<ApiResponse<ParticipantProfile>>

    @POST("room/{id}/reaction")
    suspend fun postReactionFirstEvent(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @Body reaction: Reaction
    ): Response<ApiResponse<Any>>

    @POST("room/{roomId}/raise-hands")
    suspend fun raiseHand(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @Body raiseHandRequest: RaiseHandRequest
    ): Response<ApiResponse<RaiseHand>>

    /**
     * The page value is sent as ?page=...; the result is typed Any, so callers must inspect or
     * cast the parsed data themselves.
     */
    @GET("room-configuration")
    suspend fun getConfiguration(
        @Header("Authorization") token: String?,
        @Query("page") page: String
    ): Response<ApiResponse<Any>>

    @POST("v2/room/{roomId}/reminders")
    suspend fun setReminder(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String
    ): Response<ApiResponse<LiveReminder>>

    /**
     * Setting a reminder needs only the room id, while removing one also addresses the participant
     * by user id, and the DELETE reports its outcome as a Boolean.
     */
    @DELETE("v2/room/{roomId}/participants/{userId}/reminders")
    suspend fun removeReminder(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @Path("userId") userId: String
    ): Response<ApiResponse<Boolean>>


    @POST("v2/room/{roomId}/invitations")
    suspend fun inviteUser(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @Body inviteUser: InviteUser
    ): Response<ApiResponse<Any>>

    @POST("room/{roomId}/moderation")
    suspend fun moderateUser(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @Body moderation: Moderation
    ): Response<ApiResponse<Any>>

    /**
     * modId is declared after the body yet still fills the {modId} segment; this updates an
     * existing moderation record, whereas moderateUser creates one on the collection path.
     */
    @PUT("room/{roomId}/moderation/{modId}")
    suspend fun updateModeratedUser(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @Body moderation: Moderation,
        @Path("modId") modId: String
    ): Response<ApiResponse<Any>>

    /**
     * Reads a room's moderation list, with paging or filtering left entirely to the
     * caller-supplied query map.
     */
    @GET("room/{roomId}/moderation")
    suspend fun getBlockList(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<MutableList<ModeratedUser>>>


    @GET("room/{id}/stats")
    suspend fun getLiveRoomEndStats(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
    ): Response<ApiResponse<LiveStats>>

    /**
     * Raise-hand requests are listed here with GET and created by raiseHand with POST on the same
     * path; updateSpeakerRequest changes one of them by user id.
     */
    @GET("room/{roomId}/raise-hands")
    suspend fun getSpeakerRequest(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @QueryMap queries: HashMap<String,String>
    ): Response<ApiResponse<ArrayList<RoomParticipant>>>

    /**
     * Uses the same UpdateRaiseHand body type as updateSpeakerRequest, but sends it to the v2
     * invitations route for one user.
     */
    @PUT("v2/room/{roomId}/invitations/{userId}")
    suspend fun updateInvite(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @Path("userId") userId: String,
        @Body updateRaiseHand: UpdateRaiseHand
    ): Response<ApiResponse<Boolean>>

    @PUT("room/{roomId}/raise-hands/{userId}")
    suspend fun updateSpeakerRequest(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @Path("userId") userId: String,
        @Body updateRaiseHand: UpdateRaiseHand
    ): Response<ApiResponse<Boolean>>

    @GET("room-titles")
    suspend fun getRandomRoomTitles(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String,String>
    ): Response<ApiResponse<MutableList<RandomTitle>>>

    @GET("room/{id}")
    suspend fun getRoomDetails(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @QueryMap queries: HashMap<String,String>
    ): Response<ApiResponse<LiveRoom>>

    /**
     * Looks up a room through a recording's content id instead of the room id; both this and
     * getRoomDetails return a LiveRoom.
     */
    @GET("recording/content/{id}/room")
    suspend fun getRoomDetailsByContentId(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @QueryMap queries: HashMap<String,String>
    ): Response<ApiResponse<LiveRoom>>

    @PUT("v2/room/{id}")
    suspend fun updateRoomDetails(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @Body request: CreateRoomRequest
    ): Response<ApiResponse<Boolean>>

    /**
     * type is an extra query parameter alongside the map; Retrofit omits it when null, and if
     * queries also holds a "type" key, both values are sent.
     */
    @GET("room/{id}/gifts")
    suspend fun getGifts(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @QueryMap queries: HashMap<String,String>,
        @Query("type") type: String?
    ): Response<ApiResponse<MutableList<Gift>>>

    @GET("room/{id}/gifts/history")
    suspend fun getGiftHistory(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @QueryMap queries: HashMap<String,String>,
    ): Response<ApiResponse<MutableList<GiftHistory>>>

    /**
     * The gift body is posted to the room while type travels as a query parameter, left out when
     * null; the response is parsed as SenderWallet.
     */
    @POST("room/{id}/gifts")
    suspend fun sendGift(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @Body giftRequest: GiftRequest,
        @Query("type") type: String?
    ): Response<ApiResponse<SenderWallet>>



    @PUT("v2/room/{id}/comment/pinned")
    suspend fun updatePinChat(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @Body pinChat: PinChat?,
    ): Response<ApiResponse<Any>>

    /**
     * Sent as a PUT with a PinChat body; arguments bind by name, so deleteChat(token, "r1", "c9",
     * "live", pinChat) requests v2/room/r1/comment/live/c9.
     */
    @PUT("v2/room/{roomId}/comment/{source}/{id}")
    suspend fun deleteChat(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @Path("id") id: String,
        @Path("source") source: String,
        @Body pinChat: PinChat,
    ): Response<ApiResponse<Any>>

    /**
     * Removes a pinned comment by its own id under the room, while updatePinChat sets one with PUT
     * on the pinned path.
     */
    @DELETE("v2/room/{id}/comment/pinned/{pinnedId}")
    suspend fun deletePinChat(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
        @Path("pinnedId") pinnedId: String
    ): Response<ApiResponse<Any>>

    @GET("room/{id}/leaderboard")
    suspend fun getGiftLeaderboard(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
    ): Response<ApiResponse<Leaderboard>>

    @GET("room/{id}/token")
    suspend fun getAgoraToken(
        @Header("Authorization") token: String?,
        @Path("id") id: String,
    ): Response<ApiResponse<AgoraToken>>

    /**
     * The token request is driven entirely by the query map; each entry becomes one query
     * parameter on global-settings/tokens.
     */
    @GET("global-settings/tokens")
    suspend fun getPubNubToken(
        @Header("Authorization") token: String?,
        @QueryMap queries: HashMap<String,String>
    ): Response<ApiResponse<PubNubToken>>

    /**
     * getUserList and getAllParticipants call the same path with the same types, so any difference
     * between them comes only from the queries each caller passes.
     */
    @GET("room/{roomId}/participant")
    suspend fun getUserList(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<ArrayList<RoomParticipant>>>

    @GET("room/{roomId}/participant")
    suspend fun getAllParticipants(
        @Header("Authorization") token: String?,
        @Path("roomId") roomId: String,
        @QueryMap queries: HashMap<String, String>
    ): Response<ApiResponse<ArrayList<RoomParticipant>>>

    @GET("keys")
    suspend fun gePubNubKeys(
        @Header("Authorization") token: String?,
    ): Response<ApiResponse<PubNubKeys>>

    /**
     * A user's inverted-participant record is read, replaced and removed on one path through GET,
     * PUT and DELETE respectively.
     */
    @GET("inverted-room-participant/{userId}")
    suspend fun getInvertedParticipant(
        @Header("Authorization") token: String?,
        @Path("userId") userId: String
    ): Response<ApiResponse<InvertedUser>>

    @PUT("inverted-room-participant/{userId}")
    suspend fun updateInvertedParticipant(
        @Header("Authorization") token: String?,
        @Path("userId") userId: String,
        @Body invertedUser: InvertedUser
    ): Response<ApiResponse<Boolean>>

    @DELETE("inverted-room-participant/{userId}")
    suspend fun deleteInvertedParticipant(
        @Header("Authorization") token: String?,
        @Path("userId") userId: String
    ): Response<ApiResponse<Boolean>>

    @Multipart
    @POST("room/cover-image/upload")
    suspend fun uploadCoverPhoto(
        @Header("Authorization") token: String?,
        @Part file: MultipartBody.Part?
    ): Response<ApiResponse<String>>

}
