/*
 * A singleton no-argument action that performs no work when invoked.
 */
package unnamed

object EmptyActionTwo : Function0<Unit> {
    override fun invoke() {}
}
