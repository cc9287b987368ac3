/*
 * Carries one notification type and its wanted enabled state, both non-null.
 */
package noice.app.modules.profile.model

data class NotificationPreferenceRequest(
        val notificationType: String,
        val isEnabled: Boolean)
