/*
 * Pairs a list of notification ids with an optional isRead flag, null unless given.
 */
package noice.app.modules.notification.model

data class NotificationRequest
constructor(
		val ids: List<String>?,
		val isRead: Boolean? = null
)
