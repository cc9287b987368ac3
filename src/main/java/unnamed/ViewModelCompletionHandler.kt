/*
 * Ignores the manager it receives and only runs onLoaded.
 */
package unnamed

class ViewModelCompletionHandler(
    private val onLoaded: () -> Unit
) : (LiveStreamManager) -> Unit {
    override fun invoke(manager: LiveStreamManager) {
        onLoaded()
    }
}
