package unnamed

/** The in-app browser activity's name for the web client's events. */
typealias WebEvent = BrowserEvent
