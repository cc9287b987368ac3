/*
 * Immutable holder of a single data-tracking opt-out flag, fixed at construction.
 */
package unnamed

class DataTrackingConsent {
    val isDataTrackingOptedOut: Boolean

    constructor(isDataTrackingOptedOut: Boolean) {
        this.isDataTrackingOptedOut = isDataTrackingOptedOut
    }
}
