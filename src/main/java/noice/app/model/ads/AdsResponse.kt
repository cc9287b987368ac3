/*
 * Mutable ad entry whose nullable fields include a nested Config.
 */
package noice.app.model.ads

data class AdsResponse(
    var _id: String?,
    var adsEntityType: String?,
    var adsEntityValue: String?,
    var config: Config?,
    var platform: String?,
    var isActive: Boolean?
)
