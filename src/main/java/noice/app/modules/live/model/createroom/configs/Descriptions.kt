/*
 * Holds three optional, mutable text values, each defaulting to null.
 */
package noice.app.modules.live.model.createroom.configs

data class Descriptions(
    var privateRoom: String? = null,
    var publicRoom: String? = null,
    var vipTicketedRoom: String? = null,

)
