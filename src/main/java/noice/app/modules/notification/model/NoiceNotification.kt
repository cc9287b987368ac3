/*
 * Holds one user notification with its payload, its read state and a mutable selection flag.
 */
package noice.app.modules.notification.model

data class NoiceNotification
constructor(
		val userId: String?,
		val notificationId: String?,
		val isRead: Boolean?,
		val data: NotificationData?,
		var createdAt: String?,
		var isSelected : Boolean
) {
	// Equality and hash are based on notificationId only
	override fun equals(other: Any?): Boolean {
		return if (other is NoiceNotification) {
			// Two notifications whose ids are both null also compare equal.
			notificationId == other.notificationId
		} else {
			false
		}
	}

	override fun hashCode(): Int {
		return notificationId?.hashCode() ?: 0
	}

	// Builds an id-only instance, which equals any full notification with the same id.
	constructor(notificationId: String) : this(null, notificationId, null, null, null, false)
}
