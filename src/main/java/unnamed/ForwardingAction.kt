/*
 * Wraps a click callback as a Function0 that calls it unchanged.
 */
package unnamed

class ForwardingAction(private val onClick: () -> Unit) : Function0<Unit> {
    public override operator fun invoke() {
        onClick()
    }
}
