/*
 * A context holding exactly one element, matching keys by identity.
 */
package unnamed

internal class SingleElementContext(
    var element: ContextValue<*>,
) : ContextElementBase() {

    override fun <T : Any> get(key: ContextKey<T>): T {
        // Any other key fails with IllegalStateException.
        check(key === element.key)
        return element.value as T
    }

    override fun containsKey(key: ContextKey<*>): Boolean {
        return key === element.key
    }
}
