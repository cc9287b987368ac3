package unnamed

/** A billing response code as the coin top-up reads it (codes as BillingClient.BillingResponseCode). */
internal fun Int.codeOf(): Int = this

internal fun Int.isOk(): Boolean = BillingResponse(this).isOk()

internal fun Int.isAlreadyOwned(): Boolean = BillingResponse(this).isAlreadyOwned()

internal fun Int.isTransient(): Boolean = BillingResponse(this).isTransient()

internal fun Int.isDisconnectOrError(): Boolean = BillingResponse(this).isDisconnectOrError()

internal fun Int.isNotSupportedOrCanceled(): Boolean = BillingResponse(this).isNotSupportedOrCanceled()

/** The code's name for error reports ("USER_CANCELED" ...). */
internal fun Int.describe(): String = when (this) {
    -3 -> "SERVICE_TIMEOUT"
    -2 -> "FEATURE_NOT_SUPPORTED"
    -1 -> "SERVICE_DISCONNECTED"
    0 -> "OK"
    1 -> "USER_CANCELED"
    2 -> "SERVICE_UNAVAILABLE"
    3 -> "BILLING_UNAVAILABLE"
    4 -> "ITEM_UNAVAILABLE"
    5 -> "DEVELOPER_ERROR"
    6 -> "ERROR"
    7 -> "ITEM_ALREADY_OWNED"
    8 -> "ITEM_NOT_OWNED"
    12 -> "NETWORK_ERROR"
    else -> this.toString()
}
