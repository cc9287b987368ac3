/*
 * A singleton no-argument action whose invoke does nothing at all.
 */
package unnamed

object EmptyActionFour : Function0<Unit> {
    override fun invoke() {}
}
