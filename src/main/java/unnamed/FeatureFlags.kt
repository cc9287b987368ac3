/*
 * Holds process-wide flags; only this object can change defaultEnabled.
 */
package unnamed

internal object FeatureFlags {
    var primaryEnabled = false
    var secondaryEnabled = false
    var defaultEnabled = true
        private set
}
