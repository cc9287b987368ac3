package unnamed

class ModeratorOffAction(
    private val manager: LiveStreamManager
) : () -> Unit {
    /**
     * Turns moderator mode off through ModeratorToggle.
     */
    override fun invoke() = ModeratorToggle.update(manager, false)
}
