/*
 * A singleton no-argument function that returns true on every call.
 */
package unnamed

object AlwaysTrueProvider : Function0<Boolean> {
    override fun invoke(): Boolean {
        return true
    }
}
