/*
 * Holds the fields of a share request; endTime defaults to an empty string and can be changed
 * later.
 */
package noice.app.modules.onboarding.models

data class ShareRequest(
    val entityId: String,
    val entityType: String,
    val entitySubType: String,
    val channel: String?,
    var endTime: String = ""
)
