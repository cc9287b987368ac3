/*
 * Payment outcome categories, each tied to one integer code in the consecutive range 1110 to 1117.
 */
package noice.app.enums

enum class PaymentBusinessCodes(val code: Int) {
    TRANSACTION_CANCELLED_BY_VENDOR(1110),
    TRANSACTION_PENDING(1111),
    DUPLICATE_TRANSACTION(1112),
    PLATFORM_NOT_SUPPORTED(1113),
    TRANSACTION_FAILED(1114),
    ALREADY_CONSUMED(1115),
    INVALID_REQUEST_EXCEPTION(1116),
    TEST_NOT_ALLOWED_EXCEPTION(1117)
}
