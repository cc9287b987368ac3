/*
 * Carries a notification's plain and HTML text, image and target entity; parentId alone must be
 * non-null.
 */
package noice.app.modules.notification.model

data class NotificationData
constructor(
		var title: String?,
		var htmlTitle: String?,
		var body: String?,
		var htmlBody: String?,
		var image: String?,
		var entityType: String?,
		var entitySubType: String?,
		var entityId: String?,
		var isManual: Boolean?,
		var isHtml: Boolean?,
		var type: String?,
		var parentId: String
)
