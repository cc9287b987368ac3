/*
 * Watches stream states and pushes the hand-or-mute icon resource into the regular binding through
 * setReactionCount, keeping the last value in a shared ref.
 */
package noice.app.modules.live.stream.player

import noice.app.modules.live.stream.common.StreamState

class StreamStateObserver(
    private val lastKnown: kotlin.jvm.internal.Ref.ObjectRef<Int?>,
    private val sheet: LiveStreamSheet,
) : ((StreamState) -> Unit) {

    override fun invoke(state: StreamState) {
        // Only pushes the value to the binding when it has changed
        if (lastKnown.element == null || lastKnown.element != state.handOrMuteIconRes) {
            lastKnown.element = state.handOrMuteIconRes
            sheet.bindingRegular.setReactionCount(lastKnown.element)
        }
    }
}
