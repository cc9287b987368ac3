/*
 * Exposes a JVM-static function that returns its Int argument unchanged, so identity(7) gives 7.
 */
package unnamed

class IdentityUtils<T> {
    companion object {
        @JvmStatic
        fun <T> identity(value: Int): Int = value
    }
}
