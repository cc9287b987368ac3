/*
 * Kinds of transaction, declared as plain constants without any attached value.
 */
package noice.app.enums

enum class TransactionType {
    REWARD,
    TOP_UP,
    GIFT,
    PURCHASE,
    REFUND
}
