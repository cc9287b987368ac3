/*
 * Mirrors the mute flag into viewState.chatPaginating and into a copied state with isMuted set.
 */
package unnamed

class MicStateHandler(
    private val manager: LiveStreamManager
) : (Boolean) -> Unit {
    override fun invoke(muted: Boolean) {
        manager.viewState.chatPaginating.set(muted)
        manager.setState(manager.state.value.copy(isMuted = muted))
    }
}
