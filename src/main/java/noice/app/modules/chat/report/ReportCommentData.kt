/*
 * Holds one stored report: who filed it, what it targets, its message and state.
 */
package noice.app.modules.chat.report

data class ReportCommentData(
    val createdAt:String,
    val entityId: String,
    val entityType: String,
    val id: String,
    val isActive: Boolean,
    val message: String,
    val updatedAt: String,
    val userId: String,
    val userName: String
)
