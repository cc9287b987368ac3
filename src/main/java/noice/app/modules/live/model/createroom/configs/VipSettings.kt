/*
 * Holds optional integer settings and a list of integer options, all mutable and null until set.
 */
package noice.app.modules.live.model.createroom.configs

data class VipSettings(
    var COIN_DIAMOND: Int? = null,
    var DIAMOND_IDR: Int? = null,
    var maxTicketLimit: Int? = null,
    var maxTicketPrice: Int? = null,
    var minTicketLimit: Int? = null,
    var minTicketPrice: Int? = null,
    var priceMultiplier: Int? = null,
    var priceOptions: List<Int>? = null,
)
