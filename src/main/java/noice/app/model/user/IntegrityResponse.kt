/*
 * Carries one nullable integrity flag string as a plain data holder.
 */
package noice.app.model.user

data class IntegrityResponse(
    val integrityFlag: String?
)
