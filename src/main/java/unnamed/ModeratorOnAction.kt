package unnamed

class ModeratorOnAction(
    private val manager: LiveStreamManager
) : () -> Unit {
    /**
     * Clears the speaking flag of the current user only.
     */
    override fun invoke() = ServiceEventCollector.clearSpeaking(manager, true)
}
