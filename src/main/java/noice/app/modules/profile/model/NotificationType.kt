/*
 * Pairs a notification type string with a nullable active flag.
 */
package noice.app.modules.profile.model

data class NotificationType(val type: String?, val isActive: Boolean?)
