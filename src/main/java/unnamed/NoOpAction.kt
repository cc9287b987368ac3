/*
 * A shared zero-argument callback whose invoke does nothing when called.
 */
package unnamed

object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // Do nothing
    }
}
