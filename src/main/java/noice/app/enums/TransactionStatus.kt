/*
 * Lifecycle states of a transaction, declared as plain constants with no attached codes.
 */
package noice.app.enums

enum class TransactionStatus {
    PENDING,
    COMPLETED,
    FAILED,
    CANCELLED
}
