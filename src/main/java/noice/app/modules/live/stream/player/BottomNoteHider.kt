/*
 * A no-argument callback that hides the bottom note text view of the given binding each time it is
 * invoked.
 */
package noice.app.modules.live.stream.player

import unnamed.LiveStreamBottomBinding
import unnamed.visibleOrGone

class BottomNoteHider(
    private val binding: LiveStreamBottomBinding,
) : (() -> Unit) {

    override fun invoke() {
        binding.textviewBottomNote.visibleOrGone(false)
    }
}
