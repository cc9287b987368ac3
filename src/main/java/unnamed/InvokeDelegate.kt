/*
 * Wraps a plain callback so it can be passed on as a () -> Unit object.
 */
package unnamed

class InvokeDelegate(
    private val onLoaded: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onLoaded()
    }
}
