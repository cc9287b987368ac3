/*
 * The three outcomes a purchase attempt can report.
 */
package unnamed

enum class PurchaseStatus {
    ALREADY_PURCHASED,
    PURCHASED,
    PURCHASE_FAILED,
}
