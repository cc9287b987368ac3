/*
 * Limits BaseValue subtypes to a closed set, each of which carries a String name.
 */
package unnamed

sealed class NamedValue<T>(val name: String) : BaseValue<T>()
