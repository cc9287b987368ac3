/*
 * A LocalMap with no entries: containsKey is always false and get throws IllegalStateException.
 */
package unnamed

internal object EmptyContext : LocalMap(null) {

    override fun <T> get(key: LocalKey<T>): T {
        error("")
    }

    override fun containsKey(key: LocalKey<*>): Boolean {
        return false
    }
}
