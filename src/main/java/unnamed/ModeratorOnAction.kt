package unnamed

class ModeratorOnAction(
    private val manager: LiveStreamManager
) : () -> Unit {
    /**
     * Turns moderator mode on through ModeratorToggle.
     */
    override fun invoke() = ModeratorToggle.update(manager, true)
}
