/*
 * Declares a typed indexed lookup that takes a preference key and a fallback value.
 */
package unnamed

interface KeyValueStore2 {
    operator fun <T> get(key: PreferenceKey<T>, default: T): T
}
