/*
 * No-op callback, shared as one singleton wherever a function argument is required.
 */
package unnamed

object EmptyLambda : () -> Unit {
    override fun invoke() {
    }
}
