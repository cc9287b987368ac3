/*
 * Wraps a raw billing response code without boxing and sorts it into named categories.
 */
package unnamed

@JvmInline
value class BillingResponse(val code: Int) {

    internal fun isOk(): Boolean =
        code == 0

    internal fun isAlreadyOwned(): Boolean =
        code == 7

    /**
     * Codes 2, 3 and 5 count as transient; a code in no set, such as 9, makes every check false.
     */
    internal fun isTransient(): Boolean =
        code in setOf(2, 3, 5)

    internal fun isDisconnectOrError(): Boolean =
        code in setOf(6, -1)

    internal fun isNotSupportedOrCanceled(): Boolean =
        code in setOf(4, -2, 8, 1)

    override fun toString(): String =
        "BillingResponse(code=$code)"
}
