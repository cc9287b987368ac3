/*
 * Groups an optional Descriptions and VipSettings, both mutable and null by default.
 */
package noice.app.modules.live.model.createroom.configs

data class VipData(
    var descriptions: Descriptions? = null,
    var vipSettings: VipSettings? = null,
)
