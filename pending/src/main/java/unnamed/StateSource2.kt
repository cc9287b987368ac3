/*
 * A MutableValue that also exposes its backing StateHolder, for callers that need the holder
 * rather than the value.
 */
package unnamed

interface StateSource2<T> : MutableValue<T> {
    fun getStateHolder(): StateHolder<T>
}
