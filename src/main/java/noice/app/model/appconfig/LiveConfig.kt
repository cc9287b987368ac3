/*
 * Holds live-room settings as mutable nullable fields, each with a default that applies when the
 * constructor omits it; the data class adds value equality and copy().
 */
package noice.app.model.appconfig

data class LiveConfig(
    var roomParticipantLimit: Long? = 2000L,

    var isLiveChatEnabled: Boolean? = false,
    var maxLiveChatDelayFactor: Long? = 0L,
    var liveRoomMaxChatStoreLimit: Long? = 0L,

    var liveRoomMaxLifeSpan: Long? = 0L,

    var rejoinFlowEnabled: Boolean? = true,

    var cipherKey: String? = "",

    var liveChatMaxCharLimit: Int? = 0,

    var reactionOnScreenMaxCount: Int? = 30,

    var reactionIntervalMillis: Long? = 3500L

)
