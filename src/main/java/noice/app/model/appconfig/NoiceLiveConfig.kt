/*
 * Holds live settings; the first two fields must be passed, while the other three have defaults.
 */
package noice.app.model.appconfig

data class NoiceLiveConfig(
    var room_participant_limit: Int?,

    var is_live_chat_enabled: Boolean?,

    var max_live_chat_delay_factor: Int? = 0,

    var live_room_max_chat_store_limit: Int? = 0,

    var rejoin_flow_enabled : Boolean? =true


)
