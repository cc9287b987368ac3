/*
 * Offers one static resolver that ignores all its arguments and returns null.
 */
package unnamed

class NullResultStub<T> {
    companion object {
        @JvmStatic
        fun resolveNothing(stateHolder: StateHolder, a: Any?, eent_id: Any?, b: Any?): Any? {
            return null
        }
    }
}
