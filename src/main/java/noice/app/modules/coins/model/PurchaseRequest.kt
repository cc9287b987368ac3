/*
 * Holds the entity and user details sent for a purchase; all fields are private.
 */
package noice.app.modules.coins.model

data class PurchaseRequest(
        private val entityId: String?,
        private val userId: String?,
        private val entityTitle: String?,
        private val entityType: String?,
        private val entitySubType: String?)
