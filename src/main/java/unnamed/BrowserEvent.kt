package unnamed

/** What the in-app browser's web client reports to its activity. */
enum class BrowserEvent {
    REDIRECT_TO_MARKET,
    VOUCHER_REDEEMED,
    PAGE_LOAD_FINISHED,
    ON_LOAD_ERROR,
    IN_APP_REDIRECTION,
}
