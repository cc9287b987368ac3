/*
 * Body of a report call; reportType stays null unless a caller sets it.
 */
package noice.app.modules.chat.report

data class ReportCommentRequest(
        val entityId: String,
        val entityType: String,
        val message: String,
        val reportType: String? = null
)
