package unnamed

class ModeratorOffAction(
    private val manager: LiveStreamManager
) : () -> Unit {
    /**
     * Clears the speaking flag of every speaking participant.
     */
    override fun invoke() = ServiceEventCollector.clearSpeaking(manager, false)
}
