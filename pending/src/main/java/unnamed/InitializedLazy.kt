/*
 * Wraps an already known value as a lazy value, so it always reports initialized and prints that
 * value.
 */
package unnamed

import java.io.Serializable

class InitializedLazy<T>(
    override val value: T
) : LazyValue<T>, Serializable {
    override fun isInitialized(): Boolean {
        return true
    }

    override fun toString(): String {
        return this.value.toString()
    }
}
