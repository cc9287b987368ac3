/*
 * Nested ad settings; isSticky is typed as String, not Boolean.
 */
package noice.app.model.ads

data class Config(
    var adId: String?,
    var adSize: String?,
    var isSticky: String?
)
