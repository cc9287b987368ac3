/*
 * Pairs this holder with a value, flagged true by asNullable and false by asNonNull.
 */
package unnamed

abstract class NullableStateHolder<T>(defaultFactory: () -> T) : StateHolder<T>(defaultFactory) {
    fun asNullable(value: T) = LocalProvidedValue(this, value, true)
    infix fun asNonNull(value: T) = LocalProvidedValue(this, value, false)
}
