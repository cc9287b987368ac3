package unnamed

class ViewModelCompletionHandler(
    private val onLoaded: () -> Unit
) : (LiveStreamManager) -> Unit {
    /**
     * The manager argument is ignored; only onLoaded runs.
     */
    override fun invoke(it: LiveStreamManager) {
        onLoaded()
    }
}
