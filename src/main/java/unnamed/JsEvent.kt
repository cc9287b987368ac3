package unnamed

/** The events a page in the in-app browser sends through the JS bridge, by the name it sends. */
enum class JsEvent(val event: String) {
    BUY_SUBSCRIPTION("buy_subscription"),
    TOP_UP("top_up"),
    TRANSACTION_DETAILS("transaction_details"),
    LOGIN("login"),
    ACTIVE_SUBSCRIPTION_CLICK("active_subscription_click"),
}
