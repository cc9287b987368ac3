/*
 * Exposes the feature flag check as a property that is re-evaluated on each read.
 */
package unnamed

val isAvailable: Boolean
    get() = FeatureFlags.isEnabled()
