/*
 * Holds per-type notification switches; each nested Preference pairs a type string with an enabled
 * flag.
 */
package noice.app.modules.profile.model

data class NotificationPreference(
    val id: String?,
    val userId: String?,
    val preferences: List<Preference>?
) {
    data class Preference(
        val isEnabled: Boolean?,
        val notificationType: String?
    )

}
