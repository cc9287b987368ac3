/*
 * Computes a value once on first access with double-checked locking, caches it in a volatile
 * field, and serializes as an already initialized holder.
 */
package unnamed

import java.io.Serializable

internal class SafeLazy<T>(initializer: () -> T, lock: Any? = null) : kotlin.Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = Uninitialized
    private val lock = lock ?: this

    override val value: T
        get() {
            // The fast path reads the volatile field without locking, so only a miss enters the
            // synchronized block.
            val _v1 = _value
            if (_v1 !== Uninitialized) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                // This re-checks under the lock because another thread may have set the value in
                // the meantime.
                val _v2 = _value
                if (_v2 !== Uninitialized) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== Uninitialized

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = InitializedLazy(value)
}
