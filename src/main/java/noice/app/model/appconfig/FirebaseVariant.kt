/*
 * Pairs a nullable experimentName with a nullable variant; either may be missing alone.
 */
package noice.app.model.appconfig

data class FirebaseVariant(
    val experimentName: String?,
    val variant: String?,
)
